/*
 * Builds the expandable list of one family's parameters, which are read from the Parametri table
 * once, when the adapter is constructed. Each list row is a group with exactly one child. A row
 * with a non-empty GruppoParametri is a parameter row showing its code and description, and its
 * child shows the min, max, default, unit and kind. A row with an empty or null GruppoParametri is
 * a section header whose child is a plain grey cell. Drawing a group also refreshes a header
 * TextView in the host activity with the nearest section above the first visible row, and tapping
 * a child's icon opens FamilyParamDetailActivity through static fields on FamilyParamsActivity.
 */
package com.belnovia.carelquickfinder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovia.carelquickfinder.CarelCodesActivity;
import com.belnovia.carelquickfinder.FamilyParamDetailActivity;
import com.belnovia.carelquickfinder.FamilyParamsActivity;
import com.belnovia.carelquickfinder.MainActivity;
import com.belnovia.carelquickfinder.R;
import com.belnovia.carelquickfinder.data.ParamModel;

import java.util.ArrayList;

public class CarelFamilyParamItemAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	protected ArrayList<ParamModel> params;

	/**
	 * Static, so every instance shares one inflater; each constructor replaces it with one taken
	 * from its own host activity.
	 */
	private static LayoutInflater inflater = null;

	public static String currentParamCode;
	
	/**
	 * The parameters load immediately, so CarelCodesActivity.activeFamily must already name a
	 * family that getFamilyById resolves before this adapter is created.
	 */
	public CarelFamilyParamItemAdapter(Activity hostActivity) {
		activity = hostActivity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		loadAllParamsForFamily(CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily));
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * Ids are the group positions; they stay stable because params is filled only once, in the
	 * constructor.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Each group has exactly one child: the detail cell for a parameter row or the empty grey cell
	 * for a section header.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}
	
	public int getGroupCount() {
		return (params!=null)?params.size():0;
	}

	public Object getChild(int groupPosition, int childPosition) {
		Log.i("expadapter", "groupPos: "+groupPosition+" - params: "+params.size());
		return (groupPosition>=0 && groupPosition<params.size())?params.get(groupPosition):null;
	}

	public Object getGroup(int groupPosition) {
		return (groupPosition>=0 && groupPosition<params.size())?params.get(groupPosition):null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Same rule as getGroupType and getChildType: 0 for a parameter with a non-empty
	 * GruppoParametri, 1 for a section header.
	 */
	public int getItemViewType(int position) {
		ParamModel p = params.get(position);
		
		return (p.GruppoParametri!=null && !p.GruppoParametri.equals(""))?0:1; 
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		ParamModel p = params.get(groupPosition);
		
		return (p.GruppoParametri!=null && !p.GruppoParametri.equals(""))?0:1; 
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	/**
	 * Two group types let the list recycle header and parameter cells separately, so a convertView
	 * passed in comes from a cell of the same type.
	 */
	@Override
	public int getGroupType(int groupPosition) {
		ParamModel p = params.get(groupPosition);
		
		return (p.GruppoParametri!=null && !p.GruppoParametri.equals(""))?0:1;
	}

	@Override
	public int getGroupTypeCount() {
		return 2;
	}
	
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,	View convertView, ViewGroup parent) {
		
		View vi=convertView;
		ParamModel param = params.get(groupPosition); 
		int cellType = getChildType(groupPosition, childPosition);

		switch(cellType) {
			case 0: {
				if(convertView==null)
					vi = inflater.inflate(R.layout.family_detail_param_cell, null);
				
				// The background follows the group position, as in getGroupView, so a parameter
				// row and its detail child share one color.
				if(groupPosition % 2 == 0)
					vi.setBackgroundColor(Color.WHITE);
				else
					vi.setBackgroundColor(MainActivity.VERY_LIGHT_GREY);

				TextView txtMinValue = (TextView)vi.findViewById(R.id.family_detail_param_cell_txtminval);
				TextView txtMaxValue = (TextView)vi.findViewById(R.id.family_detail_param_cell_txtmaxval);
				TextView txtDefaultValue = (TextView)vi.findViewById(R.id.family_detail_param_cell_txtdefault);
				TextView txtUnitType = (TextView)vi.findViewById(R.id.family_detail_param_cell_txtunittype);
				TextView txtParKind = (TextView)vi.findViewById(R.id.family_detail_param_cell_txtparkind);
				
				// Values are shown exactly as stored; a null column leaves its TextView empty.
				txtMinValue.setText(param.Minimo);
				txtMaxValue.setText(param.Massimo);
				txtDefaultValue.setText(param.DefaultVal);
				txtUnitType.setText(param.UnMisura);
				txtParKind.setText(param.Tipo);
				
				// The value-list icon is hidden only when Valori is an empty string; a null Valori
				// still shows it, which matches the test inside the listeners below.
				if(param.Valori!=null && param.Valori.equals("")) {
					ImageView icon = (ImageView)vi.findViewById(R.id.family_detail_param_cell_icon);
					TextView iconLabel = (TextView)vi.findViewById(R.id.family_detail_param_cell_icon_lbl);
					
					icon.setVisibility(View.GONE);
					iconLabel.setVisibility(View.GONE);
				} else {
					ImageView icon = (ImageView)vi.findViewById(R.id.family_detail_param_cell_icon);
					TextView iconLabel = (TextView)vi.findViewById(R.id.family_detail_param_cell_icon_lbl);
					
					icon.setVisibility(View.VISIBLE);
					iconLabel.setVisibility(View.VISIBLE);
					
					icon.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// The parameter opened is the one at FamilyParamsActivity.currentGroup
							// rather than this cell's groupPosition, so that field must hold the
							// expanded group when the icon is tapped.
							int gid = FamilyParamsActivity.currentGroup;
							
							ParamModel p = (ParamModel)getChild(gid, 0);
							
							if(p!=null)
								if(p.Valori==null || !p.Valori.equals("")) {
									FamilyParamsActivity.currentParamObject = p;
									Intent intGo2 = new Intent(FamilyParamsActivity.currentActivity, FamilyParamDetailActivity.class);
									FamilyParamsActivity.currentActivity.startActivity(intGo2);								
								}
						}
					});

					// Tapping the label does the same as tapping the icon.
					iconLabel.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							int gid = FamilyParamsActivity.currentGroup;
							
							ParamModel p = (ParamModel)getChild(gid, 0);
							
							if(p!=null)
								if(p.Valori==null || !p.Valori.equals("")) {
									FamilyParamsActivity.currentParamObject = p;
									Intent intGo2 = new Intent(FamilyParamsActivity.currentActivity, FamilyParamDetailActivity.class);
									FamilyParamsActivity.currentActivity.startActivity(intGo2);								
								}
						}
					});
				}
			} break;
			// A section-header group gets a plain grey child that carries no data.
			default: {
				if(vi==null)
					vi = inflater.inflate(R.layout.family_detail_param_empty_cell, null);
				
				vi.setBackgroundColor(MainActivity.VERY_LIGHT_GREY);
			} break;
		}
		
		return vi;
	}
	
	
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
		View vi=convertView;
		ParamModel param = params.get(groupPosition); 
		int cellType = getGroupType(groupPosition);

		switch(cellType) {
			case 0: {
				if(convertView==null)
					vi = inflater.inflate(R.layout.family_param_groupcell, null);
				
				if(groupPosition % 2 == 0)
					vi.setBackgroundColor(Color.WHITE);
				else
					vi.setBackgroundColor(MainActivity.VERY_LIGHT_GREY);

				TextView title = (TextView)vi.findViewById(R.id.family_detail_param_cell_title);
				TextView subtitle = (TextView)vi.findViewById(R.id.family_detail_param_cell_subtitle);
				
				title.setText(param.Codice);
				subtitle.setText(param.Parametro);
				} break;
			// In a section header row only the code is shown, as its title.
			default: {
				if(vi==null)
					vi = inflater.inflate(R.layout.family_groupheader_param_cell, null);

				TextView title = (TextView)vi.findViewById(R.id.family_groupheader_param_cell_title);
				
				title.setText(param.Codice);				
			} break;
		}
		
		ExpandableListView lv = (ExpandableListView)parent;
		// header lives in the host activity's layout outside the list and is rewritten on every
		// group redraw.
		TextView header = (TextView)activity.findViewById(R.id.params_header_title);
		
		// getFirstVisiblePosition counts flat list rows, including expanded children, so it is
		// turned into the index of its group before getHeaderBefore reads it.
		int fp = ExpandableListView.getPackedPositionGroup(lv.getExpandableListPosition(lv.getFirstVisiblePosition()));
		ParamModel lastHeader = getHeaderBefore(fp);
		
		// At the top of the list the header shows blank spaces instead of a section code.
		if(fp==0) {
			header.setText("  ");
			header.setVisibility(View.VISIBLE);
		} else {
			// When no section header is found above the first visible group, the code of the first
			// row is shown instead.
			if(lastHeader==null)
				lastHeader = params.get(0);
			
			header.setText(lastHeader.Codice);
			header.setVisibility(View.VISIBLE);
		}
		
		return vi;
	}
	
	
	/*
	 * 
	 * UTILITY
	 * 
	 */
	
	protected ParamModel getHeaderBefore(int groupPosition) {
		// Walks back from groupPosition down to index 1 and returns the first row whose
		// GruppoParametri is null or empty, counting the group itself; index 0 is never checked.
		// With headers at rows 0 and 3, groupPosition 5 checks rows 5, 4 and 3 and returns row 3,
		// while groupPosition 2 checks rows 2 and 1 and returns null.
		ParamModel res = null;
		if(groupPosition==0)return null;
		
		for(int i=groupPosition;i>0;i--){
			ParamModel p = params.get(i);
			if(p.GruppoParametri!=null && !p.GruppoParametri.equals(""))
				continue;
			
			res=p;
			break;
		}
		
		return res;
	}
	
	
	protected void loadAllParamsForFamily(String family) {
		// The family "MasterCella" reads the parameters stored under "ir33+".
		if(family.equals("MasterCella"))family="ir33+";
		
		String sqlstring = "select * from Parametri where Family=?";
		// select * is read by column index below, so the table's columns must stay in the order
		// Simbolo, Codice, Parametro, UnMisura, Tipo, Minimo, Massimo, DefaultVal,
		// GruppoParametri, Family, Valori.
		Cursor rs = MainActivity.db.rawQuery(sqlstring,new String[]{family});

		params = new ArrayList<ParamModel>();

		// On an empty result moveToFirst leaves the cursor past the end, so the loop is skipped
		// and params stays an empty list.
		rs.moveToFirst();
		while (rs.isAfterLast() == false) {
			ParamModel param = new ParamModel();

			param.Simbolo = rs.getString(0);
			param.Codice = rs.getString(1);
			param.Parametro = rs.getString(2);
			param.UnMisura = rs.getString(3);
			param.Tipo = rs.getString(4);
			param.Minimo = rs.getString(5);
			param.Massimo = rs.getString(6);
			param.DefaultVal = rs.getString(7);
			param.GruppoParametri = rs.getString(8);
			param.Family = rs.getString(9);
			param.Valori = rs.getString(10);

			params.add(param);
			rs.moveToNext();
		}
		rs.close();
	}
}
