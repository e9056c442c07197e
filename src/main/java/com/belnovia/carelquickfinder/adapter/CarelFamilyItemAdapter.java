/*
 * Shows a fixed menu of five rows for a product family, each row a title and subtitle from string
 * resources. The row position alone picks the content: 1 parameters, 2 codes, 3 keyboard, 4
 * documents, and 0 alarms. Rows alternate white and light grey and have a fixed 80 dp height.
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

public class CarelFamilyItemAdapter extends BaseAdapter {
	
	private Activity activity;
	private static LayoutInflater inflater=null;
	
	public CarelFamilyItemAdapter(Activity context) {
		activity = context;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount() {
		// Always five rows, covering cases 1 to 4 plus the default case in getView.
		return 5;
	}
	
	public Object getItem(int position) {
		// No data object is attached to a row; only its position tells rows apart.
		return null;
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
		
		// A reused row is inflated only once; its height, background and texts are reset below for
		// each position.
		if (vi==null)vi = inflater.inflate(R.layout.family_detail_cell, null);
		DisplayMetrics displayMetrics = activity.getBaseContext().getResources().getDisplayMetrics();
		// 80 dp scaled by the density and rounded: 240 dpi gives 120 px, 120 dpi gives 60 px.
		vi.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)(80*displayMetrics.density+0.5f))); 
		
		if (position%2==0) vi.setBackgroundColor(Color.WHITE);
		else vi.setBackgroundColor(MainActivity.VERY_LIGHT_GREY);
		
		TextView title = (TextView)vi.findViewById(R.id.family_detail_cell_title);
		TextView subtitle = (TextView)vi.findViewById(R.id.family_detail_cell_subtitle);
		
		// Position 0, and any position above 4, falls to the default branch, so the alarms row
		// comes first.
		switch (position) {
			case 1: 
				title.setText(activity.getResources().getString(R.string.family_title_params));
				subtitle.setText(activity.getResources().getString(R.string.family_subtitle_params));
				break;
			case 2: 
				title.setText(activity.getResources().getString(R.string.family_title_codes));
				subtitle.setText(activity.getResources().getString(R.string.family_subtitle_codes));
				break;
			case 3: 
				title.setText(activity.getResources().getString(R.string.family_title_kbd));
				subtitle.setText(activity.getResources().getString(R.string.family_subtitle_kbd));
				break;
			case 4: 
				title.setText(activity.getResources().getString(R.string.family_title_doc));
				subtitle.setText(activity.getResources().getString(R.string.family_subtitle_doc));
				break;
			default: 
				title.setText(activity.getResources().getString(R.string.family_title_alarms));
				subtitle.setText(activity.getResources().getString(R.string.family_subtitle_alarms));
				break;	
		}
		
		return vi;
	}

}
