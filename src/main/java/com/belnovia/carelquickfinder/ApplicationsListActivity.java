package com.belnovia.carelquickfinder;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnovia.carelquickfinder.adapter.CarelApplicationListItemAdapter;

import java.util.Locale;

/**
 * Fourth tab: lists the applications and records the picked one in activeApplication for the
 * application screens.
 */
public class ApplicationsListActivity extends ListActivity {

	/**
	 * The tapped row: 0 cold room, 1 refrigerated cabinet, 2 refrigerated counter, 3 bottle cooler, in the
	 * row order of CarelApplicationListItemAdapter.
	 */
	static public int activeApplication;

	protected ListView list;

	protected CarelApplicationListItemAdapter adapter;

	/**
	 * Applies MainActivity.currentLanguage as the default locale and the resource locale.
	 */
	public void changeLanguage() {
		// The locale is built from the language code alone, with no country. Only resource lookups
		// made after updateConfiguration see the new language.
		Locale locale = new Locale(MainActivity.currentLanguage);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applications_list);

		// Slot 3 of MainActivity.tabActivities holds this tab.
		MainActivity.tabActivities[3] = this;

		list = getListView();
		list.setItemsCanFocus(true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is stored before the start so ApplicationDetailActivity reads the tapped
				// one. No header is added to this list, so position is the adapter's row index.
				activeApplication = position;
				Intent intGo2 = new Intent(ApplicationsListActivity.this, ApplicationDetailActivity.class);
				startActivity(intGo2);
			}
		});

		// The listener is set first. Rows are shown only once the adapter is attached.
		adapter = new CarelApplicationListItemAdapter(this);
		list.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.applications_list, menu);
		return true;
	}

}
