/*
 * Lists controller families and opens FamilyActivity for the one tapped, passing the choice
 * through the static activeFamily, which ApplicationSchemaActivity also writes. getFamilyById
 * turns a family number into its code name. On creation the activity puts itself in slot 1 of
 * MainActivity.tabActivities, and on each resume it reapplies the app's chosen language to its
 * resources.
 */
package com.belnovia.carelquickfinder;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnovia.carelquickfinder.adapter.CarelCodesListItemAdapter;

import java.util.Locale;

public class CarelCodesActivity extends ListActivity {

	static public int activeFamily;
	
	/**
	 * Maps 1 to "ir33", 2 to "ir33+" and 3 to "MasterCella". Every other number, including 0 and
	 * negatives, gives "easy".
	 */
	static public String getFamilyById(int id) {
		String fmlCode;
		switch (id) {
		case 1:
			fmlCode = "ir33";
			break;
		case 2:
			fmlCode = "ir33+";
			break;
		case 3:
			fmlCode = "MasterCella";
			break;
		default:
			fmlCode = "easy";
			break;
		}
		return fmlCode;
	}
	
	/**
	 * Builds a Locale from MainActivity.currentLanguage, makes it the default, and pushes it into
	 * this activity's resources so later string lookups use that language.
	 */
	public void changeLanguage() {
		Locale locale = new Locale(MainActivity.currentLanguage);
	    Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    
	    getResources().updateConfiguration(
	                   config, 
	                   getResources().getDisplayMetrics());
	}

	protected ListView list;

	protected CarelCodesListItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_carel_codes);
		
		// Slot 1 is filled with this activity each time it is created.
		MainActivity.tabActivities[1] = this;

		list = getListView();
		list.setItemsCanFocus(true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row position is stored directly as the family number, using the same
				// numbers that getFamilyById maps.
				activeFamily = position;
				Intent intGo2Family = new Intent(
						CarelCodesActivity.this,
						FamilyActivity.class);
				startActivity(intGo2Family);
			}
		});

		adapter = new CarelCodesListItemAdapter(this);
		list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so a language change made on another screen takes effect on
		// returning here.
		changeLanguage();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.carel_codes, menu);
		return true;
	}

}
