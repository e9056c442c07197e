/*
 * Lists one family's codes, one row each, with the code as title and its description as subtitle,
 * both read at the same index from two parallel lists.
 */
package com.belnovia.carelquickfinder.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnovia.carelquickfinder.MainActivity;
import com.belnovia.carelquickfinder.R;

import java.util.ArrayList;

public class CarelCrossCodesItemAdapter extends BaseAdapter {
	
	private Activity activity;
	private static LayoutInflater inflater=null;
	
	protected ArrayList<String> codes;
	protected ArrayList<String> descr;
	
	public CarelCrossCodesItemAdapter(Activity context, ArrayList<String> codeList, ArrayList<String> descrList) {
		activity = context;
		codes = codeList;
		descr = descrList;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A null code list shows as an empty list.
	 */
	public int getCount() {
		if (codes!=null) return codes.size();
		else return 0;
	}
	
	/**
	 * Out-of-range positions give null instead of throwing.
	 */
	public Object getItem(int position) {
		if (position<0||position>=codes.size()) return null;
		else return codes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return 1;		
	}

	/**
	 * convertView is reused when the list recycles one, so every colour and text is set again on
	 * each call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		
		if (vi==null)vi = inflater.inflate(R.layout.family_code_cell, null);
		
		if (position%2==0) vi.setBackgroundColor(Color.WHITE);
		else vi.setBackgroundColor(MainActivity.VERY_LIGHT_GREY);
		
		TextView title = (TextView)vi.findViewById(R.id.code_detail_cell_title);
		TextView subtitle = (TextView)vi.findViewById(R.id.code_detail_cell_subtitle);

		title.setText(codes.get(position));
		// descr is indexed by the same position, so it must hold at least as many entries as
		// codes.
		subtitle.setText(descr.get(position));

		return vi;
	}

}
