/*
 * Feeds a ListView with search results grouped into sections, taking rows from one of three static
 * lists of lists on MainActivity, chosen by the search type. Each non-empty inner list becomes a
 * header row followed by one row per element. Empty inner lists add no rows but keep their index,
 * so a section number is always an index into the outer list. getSectionForPosition and
 * getPositionInSection turn a flat list position into that pair, and getItem, getItemViewType and
 * getView all build on them. Each getView call also refreshes a pinned header in the activity to
 * match the first visible row's section, and clickItem chooses the single row whose details are
 * expanded.
 */
package com.belnovia.carelquickfinder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovia.carelquickfinder.CarelCodesActivity;
import com.belnovia.carelquickfinder.FamilyActivity;
import com.belnovia.carelquickfinder.MainActivity;
import com.belnovia.carelquickfinder.R;
import com.belnovia.carelquickfinder.ResultsParamDetailActivity;
import com.belnovia.carelquickfinder.SearchResultsActivity;
import com.belnovia.carelquickfinder.data.AlarmModel;
import com.belnovia.carelquickfinder.data.CrossReferenceModel;
import com.belnovia.carelquickfinder.data.ParamModel;

// SearchType 2-3 show alarmList, 4-5 show paramList, anything else crossList
public class SearchResultsSectionComposerAdapter extends BaseAdapter {
	/**
	 * View type ids returned by getItemViewType; both must stay below getViewTypeCount(), which is
	 * 2, because ListView uses them to index its pools of recycled rows.
	 */
	public static final int CELL_STANDARD = 0;	
	public static final int CELL_SECTIONHEADER = 1;	
	/**
	 * Previously expanded row and its visibility, saved by clickItem when a different row is
	 * clicked; getView does not read them.
	 */
	public int lastClicked = -1;
	public int lastClickedVisibility = -1;
	/**
	 * Flat position of the row whose collapsable part follows nowClickedVisibility; -1 means no
	 * row, and every other row is bound with its details hidden.
	 */
	public int nowClicked = -1;
	public int nowClickedVisibility = -1;
	
	private String Criteria;
	/**
	 * Copied from MainActivity.SearchType at construction; every counting and lookup method
	 * switches on it on each call, so changing it changes which list supplies the rows.
	 */
	public int SearchType;

	private Activity activity;

	 /**
	  * Static, so it is shared by all instances and replaced by each constructor call; the
	  * cross-reference and header branches of getView use it.
	  */
	 private static LayoutInflater inflater = null;
	
	 /**
	  * Cached child views of a parameter row, stored as the row's tag so a recycled row is rebound
	  * without repeated findViewById lookups.
	  */
	 static class ParamsHolder {
	  TextView subtitle;
	  TextView title;
	  TextView txtMinValue;
	  TextView txtMaxValue;
	  TextView txtDefaultValue;
	  TextView txtUnitType;
	  TextView txtParKind;
	  ImageView icon;
	  TextView iconLabel;
	  View collapsable;
	 }

	 /**
	  * Cached child views of an alarm row, kept in the row's tag the same way as ParamsHolder.
	  */
	 static class AlarmsHolder {
		  TextView subtitle;
		  TextView title;
		  TextView txtDisplay;
		  TextView txtBuzzer;
		  TextView txtRearm;
		  ImageView icon;
		  View collapsable;
	 }
	 
	public SearchResultsSectionComposerAdapter(Activity context) {
		super();
		activity = context;
		// SearchType must be set and the matching list filled before construction, because
		// getCount just below already reads both.
		SearchType = MainActivity.SearchType;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Hides the pinned header when there are no rows, for example when every inner list is
		// empty and getCount returns 0.
		if (getCount() == 0)
			context.findViewById(R.id.plc_listheader).setVisibility(View.GONE);
		else
			context.findViewById(R.id.plc_listheader).setVisibility(View.VISIBLE);
	}
	
    /**
     * Clicking the expanded row again toggles its details between VISIBLE and GONE; clicking
     * another row makes that row the expanded one, starting VISIBLE, and the old row collapses
     * because getView hides every row except nowClicked.
     */
    public void clickItem(int position) {
        
		if (nowClicked == position) {
			nowClickedVisibility = nowClickedVisibility != View.GONE ? View.GONE : View.VISIBLE;
		} else {
			lastClicked = nowClicked;
			lastClickedVisibility = nowClickedVisibility;
			nowClicked = position;
			nowClickedVisibility = View.VISIBLE;
		}

        // Rebinding the visible rows is what applies the new visibility; without it the change
        // would only show once rows are bound again.
        notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		// Each non-empty section counts its items plus one header row, and empty sections add
		// nothing. Example: inner sizes [2,0,3] give 3 + 0 + 4 = 7 rows.
		int c = 0;
		switch(SearchType) {
			case MainActivity.SEARCH_TYPE_ALARMCODE:
			case MainActivity.SEARCH_TYPE_ALARMDESC:
				for (int i=0; i<MainActivity.alarmList.size(); i++) {
					c += MainActivity.alarmList.get(i).size();
					if(MainActivity.alarmList.get(i).size()>0)
						c++;
				}
				break;
			case MainActivity.SEARCH_TYPE_PARAMCODE:
			case MainActivity.SEARCH_TYPE_PARAMDESC:
				for (int i=0; i<MainActivity.paramList.size(); i++) {
					c += MainActivity.paramList.get(i).size();
					if(MainActivity.paramList.get(i).size()>0)
						c++;
				}
				break;
			default:
				for (int i=0; i<MainActivity.crossList.size(); i++) {
					c += MainActivity.crossList.get(i).size();
					if(MainActivity.crossList.get(i).size()>0)
						c++;
				}
				break;
		}
		Log.i("count", "" + c);
		return c;
	}

	/**
	 * Rows used by one section: its items plus the header, or 0 when it is empty. section must be
	 * a valid index into the outer list, since List.get throws otherwise.
	 */
	public int getSectionCount(int section) {
		int count = 0;
		switch(SearchType) {
			case MainActivity.SEARCH_TYPE_ALARMCODE:
			case MainActivity.SEARCH_TYPE_ALARMDESC:
				if(MainActivity.alarmList.get(section).size()>0)
					count = MainActivity.alarmList.get(section).size()+1;
				break;
			case MainActivity.SEARCH_TYPE_PARAMCODE:
			case MainActivity.SEARCH_TYPE_PARAMDESC:
				if(MainActivity.paramList.get(section).size()>0)
					count = MainActivity.paramList.get(section).size()+1;
				break;
			default:
				if(MainActivity.crossList.get(section).size()>0)
					count = MainActivity.crossList.get(section).size()+1;
				break;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int section = getSectionForPosition(position);
		int posIn = getPositionInSection(position);
		Log.i("position", ""+posIn);
		Object item = null;
		switch(SearchType) {
			case MainActivity.SEARCH_TYPE_ALARMCODE:
			case MainActivity.SEARCH_TYPE_ALARMDESC:
				// The header row (posIn 0) returns the section's first element, so headers also
				// have a model; item rows step back one for the header. With sizes [2,0,3],
				// position 4 gives section 2 and posIn 1, so element 0 of section 2.
				if(posIn>0)
					item = MainActivity.alarmList.get(section).get(posIn-1);
				else
					item = MainActivity.alarmList.get(section).get(0);
				break;
			case MainActivity.SEARCH_TYPE_PARAMCODE:
			case MainActivity.SEARCH_TYPE_PARAMDESC:
				if(posIn>0)
					item = MainActivity.paramList.get(section).get(posIn-1);
				else
					item = MainActivity.paramList.get(section).get(0);
				break;
			default:
				if(posIn>0)
					item = MainActivity.crossList.get(section).get(posIn-1);
				else
					item = MainActivity.crossList.get(section).get(0);
				break;
		}
		return item;
	}

	/**
	 * Walks the sections in order, subtracting each one's row count until the remainder falls
	 * inside a section; 0 is its header and 1 upward are items. Example with [2,0,3] and position
	 * 4: 4 - 3 = 1, the empty section subtracts 0, and 1 < 4 returns 1. A position at or past
	 * getCount() gives -1.
	 */
	public int getPositionInSection(int position) {
		switch(SearchType) {
			case MainActivity.SEARCH_TYPE_ALARMCODE:
			case MainActivity.SEARCH_TYPE_ALARMDESC:
				for (int i=0; i<MainActivity.alarmList.size(); i++) {
					int offset2 = 0;
					if(MainActivity.alarmList.get(i).size()>0)
						offset2 = MainActivity.alarmList.get(i).size() + 1;
					// For an empty section offset2 is 0, so this test fails for any non-negative
					// remainder and the section is skipped.
					if (position - offset2 < 0)
						return position;
					position -= offset2;
				}
				return -1;
			case MainActivity.SEARCH_TYPE_PARAMCODE:
			case MainActivity.SEARCH_TYPE_PARAMDESC:
				for (int i=0; i<MainActivity.paramList.size(); i++) {
					int offset2 = 0;
					if(MainActivity.paramList.get(i).size()>0)
						offset2 = MainActivity.paramList.get(i).size() + 1;
					if (position - offset2 < 0)
						return position;
					position -= offset2;
				}
				return -1;
			default:
				for (int i=0; i<MainActivity.crossList.size(); i++) {
					int offset2 = 0;
					if(MainActivity.crossList.get(i).size()>0)
						offset2 = MainActivity.crossList.get(i).size() + 1;
					if (position - offset2 < 0)
						return position;
					position -= offset2;
				}
				return -1;				
		}
	}

	@Override
	public long getItemId(int position) {
		Log.i("id", ""+position);
		// The flat position doubles as the id, so ids shift whenever the lists change.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One type for headers and one for items, so ListView only hands back a recycled row of
		// the same kind.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The -1 returned for an out-of-range position is treated as a standard row.
		int offset = getPositionInSection(position);
		if (offset == 0) {
			return CELL_SECTIONHEADER;
		} else {
			return CELL_STANDARD;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("call", "pos: " + position);
		View view = convertView;
		int section = getSectionForPosition(position);
		int offset = getPositionInSection(position);
		// Only the cross-reference branch uses sectionCount.
		int sectionCount = getSectionCount(section);
		int viewType = getItemViewType(position);
		ViewGroup.LayoutParams params;
		final ParamModel param;
		// Final so the pinned header's click listener can capture the section of this call.
		final int visiblesection;
		if (viewType == CELL_STANDARD) {
			switch(SearchType) {
				case MainActivity.SEARCH_TYPE_ALARMCODE:
				case MainActivity.SEARCH_TYPE_ALARMDESC: {
					final AlarmModel alarm = (AlarmModel) getItem(position);
					AlarmsHolder viewHolder;
					// A new row inflates the collapsable alarm layout once and caches its children
					// in the tag; a recycled row reads the holder back. This relies on ListView
					// passing a convertView of the same view type and on SearchType staying the
					// same while rows exist.
					if (view == null) {

						LayoutInflater inflater = (LayoutInflater) activity
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						view = inflater.inflate(R.layout.family_detail_alarm_cell_collapsable,
								parent, false);

						viewHolder = new AlarmsHolder();
						viewHolder.subtitle = (TextView) view
								.findViewById(R.id.family_detail_alarm_cell_subtitle);
						viewHolder.title = (TextView) view
								.findViewById(R.id.family_detail_alarm_cell_title);
						viewHolder.txtDisplay = (TextView) view
								.findViewById(R.id.family_detail_alarm_cell_txtdisplay);
						viewHolder.txtBuzzer = (TextView) view
								.findViewById(R.id.family_detail_alarm_cell_txtbuzzer);
						viewHolder.txtRearm = (TextView) view
								.findViewById(R.id.family_detail_alarm_cell_txtrearm);
						viewHolder.icon = (ImageView) view
								.findViewById(R.id.family_detail_alarm_cell_icon);
						
						viewHolder.collapsable = view
								.findViewById(R.id.collapsable);
						view.setTag(viewHolder);
					} else {
						viewHolder = (AlarmsHolder) view.getTag();
					}
					// Null fields are set to empty text so a recycled row does not keep the
					// previous alarm's values.
					if (alarm != null) {
						if (alarm.Codice != null) {
							viewHolder.title.setText(alarm.Codice);
						} else
							viewHolder.title.setText("");
						if (alarm.Descrizione != null) {
							viewHolder.subtitle.setText(alarm.Descrizione);
						} else
							viewHolder.subtitle.setText("");
						if (alarm.Display != null) {
							viewHolder.txtDisplay.setText(alarm.Display);
						} else
							viewHolder.txtDisplay.setText("");
						if (alarm.Buzzer != null) {
							viewHolder.txtBuzzer.setText(alarm.Buzzer);
						} else
							viewHolder.txtBuzzer.setText("");
						if (alarm.Ripristino != null) {
							viewHolder.txtRearm.setText(alarm.Ripristino);
						} else
							viewHolder.txtRearm.setText("");

						// Icon and striping are applied only when offset is positive; both follow
						// position parity, e.g. position 4 white and 5 light grey, and position %
						// 2 also picks the icon variant.
						if(offset > 0) {
							viewHolder.icon.setImageDrawable(MainActivity.getDisplayIcon(
									activity, alarm.Family, alarm.Icona, position % 2));
							if(position%2 == 0) 
								view.setBackgroundColor(android.graphics.Color.WHITE);
							else 
								view.setBackgroundColor(MainActivity.VERY_LIGHT_GREY);
						}
						// Only the row at nowClicked takes nowClickedVisibility; all others are
						// forced GONE, which also collapses a recycled view that was expanded for
						// another position.
						if(nowClicked!=-1 && position == nowClicked) {
							viewHolder.collapsable.setVisibility(nowClickedVisibility);
						} else {
							viewHolder.collapsable.setVisibility(View.GONE);
						}
					}
					break;
				}
				case MainActivity.SEARCH_TYPE_PARAMCODE:
				case MainActivity.SEARCH_TYPE_PARAMDESC: {
					final ParamModel paramModel = (ParamModel) getItem(position);
					ParamsHolder viewHolder1;
					if (view == null) {

						LayoutInflater inflater = (LayoutInflater) activity
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						view = inflater.inflate(R.layout.family_detail_param_cell_collapsable,
								parent, false);

						viewHolder1 = new ParamsHolder();
						viewHolder1.subtitle = (TextView) view
								.findViewById(R.id.family_detail_param_cell_subtitle);
						viewHolder1.title = (TextView) view
								.findViewById(R.id.family_detail_param_cell_title);
						viewHolder1.txtMinValue = (TextView) view
								.findViewById(R.id.family_detail_param_cell_txtminval);
						viewHolder1.txtMaxValue = (TextView) view
								.findViewById(R.id.family_detail_param_cell_txtmaxval);
						viewHolder1.txtDefaultValue = (TextView) view
								.findViewById(R.id.family_detail_param_cell_txtdefault);
						viewHolder1.txtUnitType = (TextView) view
								.findViewById(R.id.family_detail_param_cell_txtunittype);
						viewHolder1.txtParKind = (TextView) view
								.findViewById(R.id.family_detail_param_cell_txtparkind);
						viewHolder1.icon = (ImageView) view
								.findViewById(R.id.family_detail_param_cell_icon);
						viewHolder1.iconLabel = (TextView) view
								.findViewById(R.id.family_detail_param_cell_icon_lbl);
	
						viewHolder1.collapsable = view
								.findViewById(R.id.collapsable);
						view.setTag(viewHolder1);
					} else {
						viewHolder1 = (ParamsHolder) view.getTag();
					}
					if (paramModel != null) {
						if (paramModel.Codice != null) {
							viewHolder1.title.setText(paramModel.Codice);
						} else
							viewHolder1.title.setText("");
						if (paramModel.Parametro != null) {
							viewHolder1.subtitle.setText(paramModel.Parametro);
						} else
							viewHolder1.subtitle.setText("");
						if (paramModel.Minimo != null) {
							viewHolder1.txtMinValue.setText(paramModel.Minimo);
						} else
							viewHolder1.txtMinValue.setText("");
						if (paramModel.Massimo != null) {
							viewHolder1.txtMaxValue.setText(paramModel.Massimo);
						} else
							viewHolder1.txtMaxValue.setText("");
						if (paramModel.DefaultVal != null) {
							viewHolder1.txtDefaultValue.setText(paramModel.DefaultVal);
						} else
							viewHolder1.txtDefaultValue.setText("");
						if (paramModel.UnMisura != null) {
							viewHolder1.txtUnitType.setText(paramModel.UnMisura);
						} else
							viewHolder1.txtUnitType.setText("");
						if (paramModel.Tipo != null) {
							viewHolder1.txtParKind.setText(paramModel.Tipo);
						} else
							viewHolder1.txtParKind.setText("");
						
						// Icon and label are hidden only when Valori is non-null and empty; a null
						// Valori still shows them, matching the test inside the click listeners.
						if(paramModel.Valori != null && paramModel.Valori.equals("")) {
							viewHolder1.icon.setVisibility(View.GONE);
							viewHolder1.iconLabel.setVisibility(View.GONE);
						} else {
							viewHolder1.icon.setVisibility(View.VISIBLE);
							viewHolder1.iconLabel.setVisibility(View.VISIBLE);
							param = paramModel;
							// Both listeners are replaced on every bind so a recycled row opens
							// its current parameter; the detail screen gets the model through
							// SearchResultsActivity.currentParamObject, which is set before
							// starting it.
							viewHolder1.icon.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									if (param != null && (param.Valori == null || !param.Valori.equals(""))) {
										SearchResultsActivity.currentParamObject = param;
										Intent intGo2 = new Intent(
												SearchResultsActivity.currentActivity,
												ResultsParamDetailActivity.class);
										SearchResultsActivity.currentActivity.startActivity(intGo2);
									}
							    }
							});
							viewHolder1.iconLabel.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									if (param != null && (param.Valori == null || !param.Valori.equals(""))) {
										SearchResultsActivity.currentParamObject = param;
										Intent intGo2 = new Intent(
												SearchResultsActivity.currentActivity,
												ResultsParamDetailActivity.class);
										SearchResultsActivity.currentActivity.startActivity(intGo2);
									}
							    }
							});
						}
						// Zebra striping for item rows, alternating by flat position parity as in
						// the alarm branch.
						if(offset > 0) {
							if(position%2 == 0)
								view.setBackgroundColor(android.graphics.Color.WHITE);
							else 
								view.setBackgroundColor(MainActivity.VERY_LIGHT_GREY);
						}
						if(nowClicked!=-1 && position == nowClicked) {
							viewHolder1.collapsable.setVisibility(nowClickedVisibility);
						} else {
							viewHolder1.collapsable.setVisibility(View.GONE);
						}
					}
					break;
				}
					
					default:
					if (view == null) {
						// Inflated without a parent and with no holder, so the two text views are
						// looked up on every bind.
						view = inflater.inflate(R.layout.searchresult_item, null);
					}
					// sectionCount is 0 only when this row's section is empty.
					if(sectionCount > 0) {
						view.setVisibility(View.VISIBLE);
					} else {
						view.setVisibility(View.GONE);
						break;
					}
					final CrossReferenceModel crossRef = (CrossReferenceModel) getItem(position);
					if (crossRef != null) {
						if(position%2 == 0)
							view.setBackgroundColor(android.graphics.Color.WHITE);
						else 
							view.setBackgroundColor(MainActivity.VERY_LIGHT_GREY);
						TextView title = (TextView) view.findViewById(R.id.code_detail_cell_title);
						TextView subtitle = (TextView) view.findViewById(R.id.code_detail_cell_subtitle);
						if (crossRef.codCarel != null) {
							title.setText(crossRef.codCarel);
						} else
							title.setText("");
						if (crossRef.descrizione != null) {
							subtitle.setText(crossRef.descrizione);
						} else
							subtitle.setText("");
					} else {
						// With no model the row stays white and its content area is hidden.
						view.setBackgroundColor(android.graphics.Color.WHITE);
						LinearLayout rl2 = (LinearLayout) view.findViewById(R.id.cell_content);
						rl2.setVisibility(View.GONE);
					}
					break;
			}
			
		} else {
			// Converts 120dp to pixels: density times 120 plus 0.5, truncated, rounds to nearest;
			// density 1.5 gives 180.5, so 180.
			final float scale = activity.getResources().getDisplayMetrics().density;
			final int px = (int) (120 * scale + 0.5f);// compute 120dp in px

			if (view == null) {
				view = inflater.inflate(R.layout.searchresult_item_header, null);
			}
			final LinearLayout lyHeader = (LinearLayout) view.findViewById(R.id.family_headcontent);
			// The header at position 0 collapses to zero height; the pinned header above the list
			// shows the first visible section's title in its place.
			if(position==0)
				params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
			else
				params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px);
			lyHeader.setLayoutParams(params);
			final TextView headerTitle = (TextView) view
					.findViewById(R.id.family_detail_header_title);
			
			// The section index picks the strip and title: 1, 2 and 3 are named families, while 0
			// and any other index fall to the easy strip, in the same order as getSections.
			switch(section) {
				case 1:
					//line header background (ir33)
					lyHeader.setBackgroundResource(R.drawable.ir33_family_strip_xml);
					//header title (ir33)
					headerTitle.setText("ir33");
					break;
				case 2:
					//line header background (ir33+)
					lyHeader.setBackgroundResource(R.drawable.ir33plus_family_strip_xml);
					headerTitle.setText("ir33+");
					break;
				case 3:
					//line header background (Mastercella)
					lyHeader.setBackgroundResource(R.drawable.mastercella_family_strip_xml);
					headerTitle.setText("MasterCella");
					break;
				default:
					//line header background (easy)
					lyHeader.setBackgroundResource(R.drawable.easy_family_strip_xml);
					//header title (easy)
					headerTitle.setText("easy");
					break;
			}
		}
		
		// parent is cast to ListView, so the adapter must only be attached to a ListView.
		ListView lv = (ListView) parent;
		int fp = lv.getFirstVisiblePosition();
		// Section of the first visible row; since every getView call recomputes it, the pinned
		// header tracks scrolling as rows are bound. A -1 result falls to the easy case below.
		visiblesection = getSectionForPosition(fp);
		
		// the pinned header follows the section of the first visible row
		RelativeLayout header = (RelativeLayout) activity.findViewById(R.id.plc_listheader);
		view.setVisibility(View.VISIBLE);
		final LinearLayout lyHeader = (LinearLayout) header
			.findViewById(R.id.family_headcontent);
		final TextView headerTitle = (TextView) header
				.findViewById(R.id.family_detail_header_title);
		switch(visiblesection) {
			case 1:
				//line header background (ir33)
				lyHeader.setBackgroundResource(R.drawable.ir33_family_strip_xml);
				//header title (ir33)
				headerTitle.setText("ir33");
				break;
			case 2:
				//line header background (ir33+)
				lyHeader.setBackgroundResource(R.drawable.ir33plus_family_strip_xml);
				headerTitle.setText("ir33+");
				break;
			case 3:
				//line header background (Mastercella)
				lyHeader.setBackgroundResource(R.drawable.mastercella_family_strip_xml);
				headerTitle.setText("MasterCella");
				break;
			default:
				//line header background (easy)
				lyHeader.setBackgroundResource(R.drawable.easy_family_strip_xml);
				//header title (easy)
				headerTitle.setText("easy");
				break;
		}
		Button btn_family_openphoto = (Button) header
				.findViewById(R.id.btn_family_openphoto);
		// Replaced on each getView call, so the button opens FamilyActivity with activeFamily set
		// to the section seen by the latest bind.
		btn_family_openphoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CarelCodesActivity.activeFamily = visiblesection;
		        Intent intGo2Family = new Intent(
						activity,
						FamilyActivity.class);
		        activity.startActivity(intGo2Family);
			}
		});
		return view;
	}

	/**
	 * Flat position of a section's header: the summed row counts of all earlier sections. With
	 * [2,0,3], section 2 starts at 3 + 0 = 3. section must not exceed the outer list size.
	 */
	public int getPositionForSection(int section) {
		int offset = 0;
		switch(SearchType) {
			case MainActivity.SEARCH_TYPE_ALARMCODE:
			case MainActivity.SEARCH_TYPE_ALARMDESC:
				for (int i=0; i<section; i++) {
					int offset2 = 0;
					if(MainActivity.alarmList.get(i).size()>0)
						offset2 = MainActivity.alarmList.get(i).size() + 1;
					offset += offset2;
				}
				break;
			case MainActivity.SEARCH_TYPE_PARAMCODE:
			case MainActivity.SEARCH_TYPE_PARAMDESC:
				for (int i=0; i<section; i++) {
					int offset2 = 0;
					if(MainActivity.paramList.get(i).size()>0)
						offset2 = MainActivity.paramList.get(i).size() + 1;
					offset += offset2;
				}
				break;
			default:
				for (int i=0; i<section; i++) {
					int offset2 = 0;
					if(MainActivity.crossList.get(i).size()>0)
						offset2 = MainActivity.crossList.get(i).size() + 1;
					offset += offset2;
				}
				break;
		}
		return offset;
	}

	/**
	 * Adds the row counts of non-empty sections until the running total passes position; empty
	 * sections only raise the index, so the result is an outer-list index. With [2,0,3], position
	 * 4 gives 2; positions past the end give -1.
	 */
	public int getSectionForPosition(int position) {
		int offset = 0;
		int sectcount = 0;
		switch(SearchType) {
			case MainActivity.SEARCH_TYPE_ALARMCODE:
			case MainActivity.SEARCH_TYPE_ALARMDESC:
				for (int i=0; i<MainActivity.alarmList.size(); i++) {
					int offset2 = 0;
					if(MainActivity.alarmList.get(i).size()>0)
						offset2 = MainActivity.alarmList.get(i).size() + 1;
					if (offset2 == 0) {
						sectcount++;
					} else {
						if (offset + offset2 > position)
							return sectcount;
						offset += offset2;
						sectcount++;
					}
				}
				return -1;
			case MainActivity.SEARCH_TYPE_PARAMCODE:
			case MainActivity.SEARCH_TYPE_PARAMDESC:
				for (int i=0; i<MainActivity.paramList.size(); i++) {
					int offset2 = 0;
					if(MainActivity.paramList.get(i).size()>0)
						offset2 = MainActivity.paramList.get(i).size() + 1;
					if (offset2 == 0) {
						sectcount++;
					} else {
						if (offset + offset2 > position)
							return sectcount;
						offset += offset2;
						sectcount++;
					}
				}
				return -1;
			default:
				for (int i=0; i<MainActivity.crossList.size(); i++) {
					int offset2 = 0;
					if(MainActivity.crossList.get(i).size()>0)
						offset2 = MainActivity.crossList.get(i).size() + 1;
					if (offset2 == 0) {
						sectcount++;
					} else {
						if (offset + offset2 > position)
							return sectcount;
						offset += offset2;
						sectcount++;
					}
				}
				return -1;
				
		}
	}

	/**
	 * Returns a new array each call; each name's index matches the section index used by the
	 * header switches in getView: 0 easy, 1 ir33, 2 ir33+, 3 MasterCella.
	 */
	public String[] getSections() {
		String[] res = { "easy", "ir33", "ir33+",
				"MasterCella" };
		return res;
	}
}
