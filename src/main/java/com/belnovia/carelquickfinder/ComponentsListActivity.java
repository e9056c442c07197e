/*
 * Shows the distinct competitor codes for the brand chosen on the previous screen, and opens
 * CodesListActivity when one is tapped. The brand comes from the static
 * CrossReferencesActivity.currentBrand, and the tapped code is handed on through the static
 * currentComponent rather than through the Intent. onCreate fills the list from MainActivity.db
 * before it builds the adapter, so the database must already be open.
 */
package com.belnovia.carelquickfinder;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovia.carelquickfinder.adapter.CarelCrossItemAdapter;

import java.util.ArrayList;

public class ComponentsListActivity extends ListActivity {
	
	/**
	 * Static, so later screens can read it: CrossReferenceSchemaActivity.loadCodeData uses it as
	 * the codCompetitor filter. It is set on each tap, just before the next screen starts.
	 */
	public static String currentComponent;
	
	public ArrayList<String> crossComponents;
	protected CarelCrossItemAdapter adapter;
	protected ListView list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_components_list);
		
		TextView t=((TextView) this.findViewById(R.id.components_list_header_title));
		t.setText(getString(R.string.famiglia)+" - "+CrossReferencesActivity.currentBrand);
		
		list = getListView();
        list.setItemsCanFocus(true);
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// position indexes crossComponents directly, because the adapter was built on this
            	// same list in the same order.
            	currentComponent=crossComponents.get(position);
            	Intent intGo2=new Intent(ComponentsListActivity.this, CodesListActivity.class);
        		startActivity(intGo2);
            }
        });
        
        // Must run before the adapter is built, since crossComponents stays null until this load
        // creates it.
        loadAllComponentsForCross(CrossReferencesActivity.currentBrand);
        adapter = new CarelCrossItemAdapter(this, crossComponents);
        list.setAdapter(adapter);
		
	}
	
	/**
	 * Builds crossComponents from every row for the brand, each code once, in the order of its
	 * first row.
	 */
	protected void loadAllComponentsForCross(String brand) {
		String sqlstring="select codCompetitor from CrossReference where competitor=? ";
		// A null brand reaches String.valueOf(Object) and becomes the text "null", so the query
		// then matches only rows whose competitor is literally that text.
		Cursor rs = MainActivity.db.rawQuery(sqlstring, new String[] { String.valueOf(brand) });
		crossComponents=new ArrayList<String>();
		rs.moveToFirst();
		while (rs.isAfterLast() == false) {
			// skip a value already listed
			if (!crossComponents.contains(rs.getString(0))) {
				crossComponents.add(rs.getString(0));
			}
			rs.moveToNext();
		}
		rs.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.components_list, menu);
		return true;
	}

}
