/*
 * Lists each competitor brand that appears in the CrossReference table. Tapping one stores it in
 * the static currentBrand and opens ComponentsListActivity, which reads that field for its header
 * and its query. In onCreate the activity registers itself in slot 2 of
 * MainActivity.tabActivities, so other code can reach it, for example to call changeLanguage.
 */
package com.belnovia.carelquickfinder;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnovia.carelquickfinder.adapter.CarelCrossItemAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class CrossReferencesActivity extends ListActivity {
	
	/**
	 * Static handoff, read by ComponentsListActivity and by
	 * CrossReferenceSchemaActivity.loadCodeData. It keeps the last brand tapped.
	 */
	public static String currentBrand;
	
	public ArrayList<String> crossBrands;
	protected CarelCrossItemAdapter adapter;
	protected ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cross_references);
		
		// Overwrites slot 2 each time this activity is created, so the slot always refers to the
		// newest instance.
		MainActivity.tabActivities[2]=this;
		
		list = getListView();
        list.setItemsCanFocus(true);
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	currentBrand=crossBrands.get(position);
            	Intent intGo2=new Intent(CrossReferencesActivity.this, ComponentsListActivity.class);
        		startActivity(intGo2);
            }
        });
        
        // The family name is looked up from CarelCodesActivity.activeFamily. The query below reads
        // every row of the table.
        loadAllCrossForFamily(CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily));
        adapter = new CarelCrossItemAdapter(this, crossBrands);
        list.setAdapter(adapter);
		
	}
	
	/**
	 * Sets the process default locale and pushes it into this activity's resources. Only strings
	 * loaded afterwards come out in the new language, so text already shown stays as it was.
	 */
	public void changeLanguage() {
       Locale locale = new Locale(MainActivity.currentLanguage); 
       Locale.setDefault(locale);
       Configuration config = new Configuration();
       config.locale = locale;
       getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}
	
	/**
	 * Lists each competitor once, in the order of its first row.
	 */
	protected void loadAllCrossForFamily(String family) {
		// There is no WHERE clause, so every row is scanned and the distinct check below keeps the
		// first occurrence of each brand.
		String sqlstring="select competitor from CrossReference";
		Cursor rs = MainActivity.db.rawQuery(sqlstring, null);
		crossBrands=new ArrayList<String>();
		rs.moveToFirst();
		while (rs.isAfterLast() == false) {
			// skip a value already listed
			if (!crossBrands.contains(rs.getString(0))) {
				crossBrands.add(rs.getString(0));
			}
			rs.moveToNext();
		}
		rs.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cross_references, menu);
		return true;
	}

}
