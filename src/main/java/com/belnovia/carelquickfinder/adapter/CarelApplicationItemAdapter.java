/*
 * Supplies the rows of the family list for the application held in the static
 * ApplicationsListActivity.activeApplication. Row count, subtitle and title all come from that
 * value and the row position, with no backing data, so getItem returns null. Each row is a
 * family_detail_cell with a height set in dp and alternating backgrounds.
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

import com.belnovia.carelquickfinder.ApplicationsListActivity;
import com.belnovia.carelquickfinder.MainActivity;
import com.belnovia.carelquickfinder.R;

public class CarelApplicationItemAdapter extends BaseAdapter {
	/**
	 * Static, so each new adapter replaces the inflater used by all instances.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;

	public CarelApplicationItemAdapter(Activity activity) {

		this.activity = activity;

		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Applications 1, 2 and 3 show two rows and any other value shows three. With two rows
		// only the first two titles chosen in getView appear.
		switch (ApplicationsListActivity.activeApplication) {
		case 1:
		case 2:
		case 3:
			return 2;
		default:
			return 3;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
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
			vi = inflater.inflate(R.layout.family_detail_cell, null);
		}

		DisplayMetrics metrics = this.activity.getBaseContext().getResources()
				.getDisplayMetrics();

		// Row height in dp, turned into pixels by the density and rounded, so at 240 dpi the row is
		// 120 px.
		int rh = 80;
		vi.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)(rh * metrics.density + 0.5f)));
		
		// Even positions are white and odd positions very light grey, which gives a striped list.
		if ((position % 2) == 0) {
			vi.setBackgroundColor(Color.WHITE);
		} else {
			vi.setBackgroundColor(MainActivity.VERY_LIGHT_GREY);
		}

		TextView title = (TextView) vi.findViewById(R.id.family_detail_cell_title);
		TextView subtitle = (TextView) vi.findViewById(R.id.family_detail_cell_subtitle);
		
		
		
		// The subtitle depends only on the application, so every row in one list shows the same
		// text.
		switch (ApplicationsListActivity.activeApplication) {
		case 1:
			subtitle.setText(MainActivity.getTranslatedString(15));
			break;
		case 2:
			subtitle.setText(MainActivity.getTranslatedString(16));
			break;
		case 3:
			subtitle.setText(MainActivity.getTranslatedString(17));
			break;
		default:
			subtitle.setText(MainActivity.getTranslatedString(14));
			break;
		}

		// Position 0 takes the default branch, so the rows read easy, ir33 and mastercella in that
		// order.
		switch (position) {
		case 1:
			title.setText(activity.getResources().getString(R.string.family_name_ir33));
			break;
		case 2:
			title.setText(activity.getResources().getString(R.string.family_name_mastercella_upper));
			break;
		default:
			title.setText(activity.getResources().getString(R.string.family_name_easy));
			break;
		}

		
		return vi;
	}

}
