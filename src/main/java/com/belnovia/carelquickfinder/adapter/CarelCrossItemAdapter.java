/*
 * Lists cross brand names, one row each, with alternating white and light grey backgrounds and a
 * height fixed in density-independent units.
 */
package com.belnovia.carelquickfinder.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnovia.carelquickfinder.MainActivity;
import com.belnovia.carelquickfinder.R;

import java.util.ArrayList;

public class CarelCrossItemAdapter extends BaseAdapter {
	
	private Activity activity;
	private static LayoutInflater inflater=null;
	
	/**
	 * Brand names in display order; an index in this list is the row position.
	 */
	protected ArrayList<String> crossBrands;
	
	public CarelCrossItemAdapter(Activity context, ArrayList<String> brands) {
		activity = context;
		crossBrands = brands;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A null brand list means no rows.
	 */
	public int getCount() {
		if (crossBrands!=null) return crossBrands.size();
		else return 0;
	}
	
	public Object getItem(int position) {
		if (position<0||position>crossBrands.size()) return null;
		else return null;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		
		// A recycled row is reused as it is, so its background, height and title are all set again
		// below for the new position.
		if (vi==null)vi = inflater.inflate(R.layout.cross_brand_cell, null);
		
		// Even positions are white and odd ones light grey.
		if (position%2==0) vi.setBackgroundColor(Color.WHITE);
		else vi.setBackgroundColor(MainActivity.VERY_LIGHT_GREY);
		
		DisplayMetrics displayMetrics = activity.getBaseContext().getResources().getDisplayMetrics();
		// Row height is 80 dp scaled by the density and rounded, so 240 dpi gives 120 px and 480
		// dpi gives 240 px.
		vi.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)(80*displayMetrics.density+0.5f))); 
		String brand = crossBrands.get(position);
		
		TextView title = (TextView)vi.findViewById(R.id.cross_brand_cell_title);
		title.setText(brand);
		
		return vi;
	}

}
