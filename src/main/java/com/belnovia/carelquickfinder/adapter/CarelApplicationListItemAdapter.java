/*
 * Builds the fixed four-row list of applications, each row with its own layout and a translated
 * name. Each position is its own view type, so a recycled view passed to getView comes from the
 * same position and already has the right layout. Only the name text, row height and text size are
 * set again. Height and text size depend on whether MainActivity reports a tablet.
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

public class CarelApplicationListItemAdapter extends BaseAdapter {
	/**
	 * Static, so the inflater of the most recently built adapter serves every instance.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;

	public CarelApplicationListItemAdapter(Activity activity) {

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
		// There is one type per row, so getItemViewType must stay within 0 to 3 for the list's
		// view recycler.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		TextView txt;

		int nType = getItemViewType(position);

		// Position 0 takes the default branch, which uses the cellafrigorifera layout and
		// translated string 14.
		switch (nType) {
		case 1:
			if (null == vi) {
				vi = inflater.inflate(R.layout.application_item_armadirefrigerati,
						null);
			}
			txt = (TextView) vi.findViewById(R.id.txt_application_name);
			txt.setText(MainActivity.getTranslatedString(15));
			break;
		case 2:
			if (null == vi) {
				vi = inflater.inflate(R.layout.application_item_banchirefrigerati,
						null);
			}
			txt = (TextView) vi.findViewById(R.id.txt_application_name);
			txt.setText(MainActivity.getTranslatedString(16));
			break;
		case 3:
			if (null == vi) {
				vi = inflater.inflate(R.layout.application_item_bottlecooler,
						null);
			}
			txt = (TextView) vi.findViewById(R.id.txt_application_name);
			txt.setText(MainActivity.getTranslatedString(17));
			break;
		default:
			if (null == vi) {
				vi = inflater.inflate(R.layout.application_item_cellafrigorifera,
						null);
			}
			txt = (TextView) vi.findViewById(R.id.txt_application_name);
			txt.setText(MainActivity.getTranslatedString(14));
			break;
		}

	
	
		DisplayMetrics metrics = this.activity.getBaseContext().getResources()
				.getDisplayMetrics();

		if (MainActivity.isTablet(this.activity.getBaseContext())) {
			// Heights in dp scaled by the density: at 240 dpi a tablet row is 1.5 * 280 = 420 px, a
			// phone row 1.5 * 140 = 210 px.
			vi.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)(280 * metrics.density + 0.5f)));
			((TextView)vi.findViewById(R.id.txt_application_name)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		} else {
			vi.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)(140 * metrics.density + 0.5f)));
			((TextView)vi.findViewById(R.id.txt_application_name)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}		
		

		return vi;
	}

	/**
	 * Returns the index of the (n+1)th occurrence of c in str, or -1 if there are fewer. Example:
	 * for "a.b.c" with '.' and n = 1, pos starts at 1, one loop step finds 3, and 3 is returned.
	 * With n = 0 it returns the first index.
	 */
	public static int nthOccurrence(String str, char c, int n) {
		int pos = str.indexOf(c, 0);
		while (n-- > 0 && pos != -1) {
			pos = str.indexOf(c, pos + 1);
		}
		return pos;
	}	
}
