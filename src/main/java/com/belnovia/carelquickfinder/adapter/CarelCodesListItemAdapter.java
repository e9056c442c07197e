/*
 * Provides a fixed four-row list of device families, each drawn from its own layout with no data
 * items behind it. Each position has its own view type, so a recycled view keeps the layout
 * inflated for that position. Row height is set in dp for either a tablet or a phone.
 */
package com.belnovia.carelquickfinder.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnovia.carelquickfinder.MainActivity;
import com.belnovia.carelquickfinder.R;

public class CarelCodesListItemAdapter extends BaseAdapter {
	private static LayoutInflater inflater = null;
	private Activity activity;

	public CarelCodesListItemAdapter(Activity activity) {

		this.activity = activity;

		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return 4;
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
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		int nType = getItemViewType(position);

		// Position 0 uses the easy layout, and positions 1 to 3 use the ir33, ir33plus and
		// mastercella layouts.
		switch (nType) {
		case 1:
			if (null == vi) {
				vi = inflater.inflate(R.layout.family_item_ir33,
						null);
			}
			break;
		case 2:
			if (null == vi) {
				vi = inflater.inflate(R.layout.family_item_ir33plus,
						null);
			}
			break;			
		case 3:
			if (null == vi) {
				vi = inflater.inflate(R.layout.family_item_mastercella,
						null);
			}
			break;
			
		
		default:
			if (null == vi) {
				vi = inflater.inflate(R.layout.family_item_easy,
						null);
			}
			break;
		}

	
	
		DisplayMetrics metrics = this.activity.getBaseContext().getResources()
				.getDisplayMetrics();

		// Only the tablet branch sets the family name to 32 sp, which requires each layout to
		// contain txt_family. On phones the text size set in the layout is kept.
		if (MainActivity.isTablet(this.activity.getBaseContext())) {
			vi.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)(280 * metrics.density + 0.5f)));
			((TextView)vi.findViewById(R.id.txt_family)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		} else {
			// Height is 140 dp scaled by the density, so 1.5x screens get 210 px.
			vi.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)(140 * metrics.density + 0.5f)));
		}		
		

		return vi;
	}
}
