/*
 * Shows the cross codes of several product families in one ListView, grouped into sections. Each
 * section is a header row followed by one row per code. codes and descr are parallel lists of
 * lists, indexed by section and then by code, and a section with no codes takes no rows at all.
 * getCount, getSectionForPosition and getPositionInSection walk the sections the same way to turn
 * a flat position into a section index and an offset, where offset 0 is the header. getView also
 * refreshes the activity's pinned header from the first visible row's section and wires its button
 * to open FamilyActivity.
 */
package com.belnovia.carelquickfinder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.belnovia.carelquickfinder.CarelCodesActivity;
import com.belnovia.carelquickfinder.FamilyActivity;
import com.belnovia.carelquickfinder.MainActivity;
import com.belnovia.carelquickfinder.R;

import java.util.ArrayList;

public class CarelCrossCodesHeaderAdapter extends BaseAdapter {
	public final static int CELL_STANDARD = 0;
	public final static int CELL_SECTIONHEADER = 1;
	
	private Activity activity;
	/**
	 * Static, so each constructor call replaces the inflater used by every instance of this
	 * adapter.
	 */
	private static LayoutInflater inflater=null;
	
	protected ArrayList<ArrayList<String>> codes;
	protected ArrayList<ArrayList<String>> descr;
	
	public CarelCrossCodesHeaderAdapter(Activity context, ArrayList<ArrayList<String>> codeList, ArrayList<ArrayList<String>> descrList) {
		activity = context;
		codes = codeList;
		descr = descrList;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The activity layout must contain plc_listheader, or this lookup fails; the pinned header
		// is hidden when no section has any code.
		if (getCount()==0) activity.findViewById(R.id.plc_listheader).setVisibility(View.GONE);
		else activity.findViewById(R.id.plc_listheader).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each non-empty section adds its codes plus one header row, so code list sizes [2,0,3,1] give
	 * 3+0+4+2 = 9 rows.
	 */
	public int getCount() {
		
		int size = 0;
		for (int i=0; i<codes.size(); i++) {
			size += codes.get(i).size();
			if (codes.get(i).size()>0) size++;
		}
		return size;
	}
	
	/**
	 * Rows the section takes, including its header, or 0 when it is empty.
	 */
	public int getSectionCount(int section) {
		if (codes.get(section).size()>0) return codes.get(section).size()+1; else return 0; 
	}
	
	/**
	 * Gives the code string for code rows and null for header rows, which have offset 0.
	 */
	public Object getItem(int position) {
		
		int section = getSectionForPosition(position); 
		int posIn = getPositionInSection(position);
		
		if (posIn>0) return codes.get(section).get(posIn-1); else return null;
	}

	
	/**
	 * Subtracts each section's row count until the position falls inside one. With sizes
	 * [2,0,3,1], position 5 becomes 2 after the first section and stays 2 past the empty one; 2 is
	 * below 4, so offset 2 is returned, the second code of section 2. Gives -1 past the end.
	 */
	public int getPositionInSection(int position) {
		
		for (int i=0; i<codes.size(); i++) {
			int sectionSize = 0;
			if (codes.get(i).size()>0) sectionSize = codes.get(i).size()+1;
			if (position-sectionSize<0) return position;
			else position-=sectionSize;
		} 
		return -1;
	}

	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public int getItemViewType(int position) {
		int offset = getPositionInSection(position);
		return offset==0?CELL_SECTIONHEADER:CELL_STANDARD;		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		int section = getSectionForPosition(position);
		int offset = getPositionInSection(position);
		int sectionCount = getSectionCount(section);
		int viewType = getItemViewType(position);
		
	    if (viewType == CELL_STANDARD) {
	    	
	    	if (vi==null) vi = inflater.inflate(R.layout.family_code_cell, null);
			
			TextView title = (TextView)vi.findViewById(R.id.code_detail_cell_title);
			TextView subtitle = (TextView)vi.findViewById(R.id.code_detail_cell_subtitle);
	
			// Offset 1 is the first code, hence the -1; a null entry in either list shows as empty
			// text.
			if (codes.get(section).get(offset-1)!=null) title.setText(codes.get(section).get(offset-1)); else title.setText("");
			if (descr.get(section).get(offset-1)!=null) subtitle.setText(descr.get(section).get(offset-1)); else subtitle.setText("");
			
			// Shade alternates on the flat position, so header rows count in the alternation too.
			if (position%2==0) vi.setBackgroundColor(Color.WHITE); else vi.setBackgroundColor(MainActivity.VERY_LIGHT_GREY);
	    
		} else {
			
			if (vi==null) vi = inflater.inflate(R.layout.searchresult_item_header, null);
			LinearLayout lyHeader = (LinearLayout)vi.findViewById(R.id.family_headcontent);			
			
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			int pixels = 120; 
			// 120 dp converted to pixels and rounded: at density 1.5 this is 180.5, truncated to
			// 180.
			int hd = (int)(pixels*metrics.density+0.5f);
			LayoutParams lp;
			// Position 0 gets zero height and is also hidden further below, which leaves the
			// pinned header above the list to show that section.
			if (position==0) lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
			else lp = new LayoutParams(LayoutParams.MATCH_PARENT, hd);
			lyHeader.setLayoutParams(lp);
			TextView t = (TextView)vi.findViewById(R.id.family_detail_header_title);
			
			// Section indexes follow getSections: 0 easy, 1 ir33, 2 ir33+, 3 MasterCella; any
			// other value falls to easy.
			switch(section) {
				case 1:
					lyHeader.setBackgroundResource(R.drawable.ir33_family_strip_xml);
					t.setText("ir33"); 
					break;
				case 2:
					lyHeader.setBackgroundResource(R.drawable.ir33plus_family_strip_xml);
					t.setText("ir33+");
					break;
				case 3:
					lyHeader.setBackgroundResource(R.drawable.mastercella_family_strip_xml);
					t.setText("MasterCella"); 
					break;
				default:
					lyHeader.setBackgroundResource(R.drawable.easy_family_strip_xml);
					t.setText("easy"); 
					break;
			}
		}
	    
	    
		// The pinned header above the list shows the section of the first visible row
		ListView lv = (ListView)parent;
		int firstPosition = lv.getFirstVisiblePosition();
		final int visiblesection = getSectionForPosition(firstPosition);
		RelativeLayout header = (RelativeLayout)activity.findViewById(R.id.plc_listheader);

		if (position==0) vi.setVisibility(View.GONE);
		else {
			vi.setVisibility(View.VISIBLE);
			LinearLayout lyHeader = (LinearLayout)header.findViewById(R.id.family_headcontent);
			TextView t = (TextView)header.findViewById(R.id.family_detail_header_title);
			
			switch(visiblesection) {
				case 1:
					lyHeader.setBackgroundResource(R.drawable.ir33_family_strip_xml);
					t.setText("ir33"); 
					break;
				case 2:
					lyHeader.setBackgroundResource(R.drawable.ir33plus_family_strip_xml);
					t.setText("ir33+");
					break;
				case 3:
					lyHeader.setBackgroundResource(R.drawable.mastercella_family_strip_xml);
					t.setText("MasterCella"); 
					break;
				default:
					lyHeader.setBackgroundResource(R.drawable.easy_family_strip_xml);
					t.setText("easy"); 
					break;
			}
			
			Button btn_family_openphoto = (Button)header.findViewById(R.id.btn_family_openphoto);
			
			btn_family_openphoto.setClickable(true);
			// visiblesection is captured when this row is drawn, and the listener is replaced on
			// every getView call, so a click opens the section that was first visible at the
			// latest call.
			btn_family_openphoto.setOnClickListener(new View.OnClickListener() { 
				@Override 
				public void onClick(View v) { 
					
					// The chosen section is passed through the static activeFamily field, not
					// through Intent extras.
					CarelCodesActivity.activeFamily = visiblesection;
					
					Intent intGo2Family = new Intent(activity, FamilyActivity.class);
					activity.startActivity(intGo2Family);
				} 
			});
		}
		
		return vi;
	}


	/**
	 * Sum of the row counts of all earlier sections, which is the position of this section's
	 * header; for an empty section this is where the next non-empty one starts.
	 */
	public int getPositionForSection(int section) {
		
		int offset = 0;
		for (int i=0; i<section; i++) {
			int sectionSize = 0;
			if (codes.get(i).size()>0) sectionSize = codes.get(i).size()+1;
			offset += sectionSize;
		}
		
		return offset;
	}

	/**
	 * Same walk as getPositionInSection, but it returns the section index. Empty sections still
	 * advance sectcount, so the result stays a valid index into codes. Gives -1 past the end.
	 */
	public int getSectionForPosition(int position) {
		
		int offset=0, sectcount=0;

		for (int i=0; i<codes.size(); i++) {
			int sectionSize = 0;
			if (codes.get(i).size()>0) sectionSize = codes.get(i).size()+1;
			
			if (sectionSize==0) sectcount++;
			else {
				if (offset+sectionSize>position) return sectcount;
				else {
					offset += sectionSize;
					sectcount++;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * Section names in index order, the same labels getView assigns.
	 */
	public String[] getSections() {
	    String[] res = new String[] {"easy","ir33","ir33+","MasterCella"};
	    return res;
	}

}
