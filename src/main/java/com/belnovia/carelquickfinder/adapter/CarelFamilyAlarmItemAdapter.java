/*
 * Feeds an expandable list with the alarms of the active product family, loaded once from the
 * Allarmi table when the adapter is built. Each alarm is a group: its collapsed row shows code and
 * description, and its single child shows display text, buzzer, rearm and an icon. The family
 * comes from the static CarelCodesActivity.activeFamily, so that field must be set before
 * construction. The group position serves as the index into alarms and as the id of both group and
 * child.
 */
package com.belnovia.carelquickfinder.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovia.carelquickfinder.CarelCodesActivity;
import com.belnovia.carelquickfinder.MainActivity;
import com.belnovia.carelquickfinder.R;
import com.belnovia.carelquickfinder.data.AlarmModel;

import java.util.ArrayList;

public class CarelFamilyAlarmItemAdapter extends BaseExpandableListAdapter {
	
	private Activity activity;
	private static LayoutInflater inflater=null;
	
	protected ArrayList<AlarmModel> alarms;
	
	/**
	 * Columns are read by index, so Allarmi must order them as code, description, icon, display,
	 * buzzer, rearm, family. The family is bound as a query argument rather than pasted into the
	 * SQL. If MainActivity.db is null, alarms stays unset and the list shows no groups.
	 */
	protected void loadAllAlarmsForFamily(String family) {
		
		// MasterCella shares the ir33+ alarm table
		if (family.equals("MasterCella")) family = "ir33+";
		
		String sqlstring = "select * from Allarmi where Family=?"; 
		
		if (MainActivity.db!=null) {
			Cursor cursor = MainActivity.db.rawQuery(sqlstring, new String[] {family});
			alarms = new ArrayList<>();
				
			// On an empty result the cursor is already past the last row, so the loop adds nothing
			// and alarms stays an empty list.
			cursor.moveToFirst(); 
			while (!cursor.isAfterLast()) {
				
				AlarmModel alarm = new AlarmModel();
				alarm.Codice = cursor.getString(0);
				alarm.Descrizione = cursor.getString(1);
				alarm.Icona = cursor.getString(2);
				alarm.Display = cursor.getString(3);
				alarm.Buzzer = cursor.getString(4);
				alarm.Ripristino = cursor.getString(5);
				alarm.Family = cursor.getString(6);
				
				alarms.add(alarm); 
				
				cursor.moveToNext(); 
			} 
			cursor.close();
		}
	}
	
	public CarelFamilyAlarmItemAdapter(Activity context) {
		activity = context;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loading runs after the inflater is set, using the family name mapped from the
		// activeFamily index.
		loadAllAlarmsForFamily(CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily));
	}
	
	public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Ids are group positions, which stay fixed because alarms is only filled during construction.
     */
    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
	
	/**
	 * Every alarm has exactly one child, its detail row.
	 */
	public int getChildrenCount(int groupPosition) {
		return 1;
	}
	
	public int getGroupCount() {
		if (alarms!=null) return alarms.size();
		else return 0;
	}

	/**
	 * childPosition is ignored, because the child is the same alarm object as its group.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		if (groupPosition<0||groupPosition>=alarms.size()) return null;
		else return alarms.get(groupPosition);
	}

	public Object getGroup(int groupPosition) {
		if (groupPosition<0||groupPosition>=alarms.size()) return null;
		else return alarms.get(groupPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,	View convertView, ViewGroup parent) {
		View vi=convertView;
		
		if (vi==null)vi = inflater.inflate(R.layout.family_detail_alarm_cell, null);
		
		// Shade follows the group position, so a detail row matches the group row above it.
		if (groupPosition%2==0) vi.setBackgroundColor(Color.WHITE);
		else vi.setBackgroundColor(MainActivity.VERY_LIGHT_GREY);
		
		AlarmModel alarm = alarms.get(groupPosition);
		TextView txtDisplay = (TextView)vi.findViewById(R.id.family_detail_alarm_cell_txtdisplay);
		TextView txtBuzzer = (TextView)vi.findViewById(R.id.family_detail_alarm_cell_txtbuzzer);
		ImageView icon = (ImageView)vi.findViewById(R.id.family_detail_alarm_cell_icon);
		TextView txtRearm = (TextView)vi.findViewById(R.id.family_detail_alarm_cell_txtrearm);
		
		txtDisplay.setText(alarm.Display);
		txtBuzzer.setText(alarm.Buzzer);
		txtRearm.setText(alarm.Ripristino);
		// The row parity is passed along, the same 0 or 1 that picks the background above.
		icon.setImageDrawable(MainActivity.getDisplayIcon(activity, alarm.Family, alarm.Icona, groupPosition%2));
		
		return vi;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
		View vi=convertView;
		
		if (vi==null)vi = inflater.inflate(R.layout.family_alarm_groupcell, null);
		
		if (groupPosition%2==0) vi.setBackgroundColor(Color.WHITE);
		else vi.setBackgroundColor(MainActivity.VERY_LIGHT_GREY);
		
		AlarmModel alarm = alarms.get(groupPosition);
		
		TextView title = (TextView)vi.findViewById(R.id.family_detail_alarm_cell_title);
		TextView subtitle = (TextView)vi.findViewById(R.id.family_detail_alarm_cell_subtitle);

		title.setText(alarm.Codice);
		subtitle.setText(alarm.Descrizione);

		return vi;
	}

}
