/*
 * Shows a list of component names, one per row, taken from the list passed to the constructor.
 * Each row reuses or inflates a cross_component_cell, alternates white and light grey backgrounds,
 * gets a fixed 80 dp height and shows the name at its position.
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

import com.belnovia.carelquickfinder.R;

import java.util.ArrayList;

public class CarelComponentItemAdapter extends BaseAdapter {
	private static LayoutInflater inflater = null;
	private Activity activity;
	/**
	 * The caller's list object is kept as is, not copied.
	 */
	protected ArrayList<String> crossComponents;

	public CarelComponentItemAdapter(Activity activity,
			ArrayList<String> components) {

		this.activity = activity;
		crossComponents = components;

		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position.
		return (crossComponents != null) ? crossComponents.size() : 0;
	}

	@Override
	public Object getItem(int id) {
		// Positions outside 0 to size-1 return null instead of throwing.
		return (0 <= id && id < crossComponents.size()) ? crossComponents
				.get(id) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		if (null == vi) {
			vi = inflater.inflate(R.layout.cross_component_cell, null);
		}

		// Even positions are white and odd positions light grey, which stripes the list.
		if ((position % 2) == 0) {
			vi.setBackgroundColor(Color.WHITE);
		} else {
			vi.setBackgroundColor(Color.LTGRAY);
		}

		DisplayMetrics metrics = this.activity.getBaseContext().getResources()
				.getDisplayMetrics();

		int rh = 80;

		// Height is 80 dp scaled by the density and rounded; at 240 dpi that gives 120 px.
		vi.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)(rh * metrics.density + 0.5f)));

		String brand = crossComponents.get(position);
		TextView title = (TextView) vi
				.findViewById(R.id.cross_component_cell_title);


		title.setText(brand);

		return vi;
	}
}
