/*
 * Lets the user pick the interface language from a list, saves the choice and switches the main
 * screen to it. A tap maps the row position to a language code in MainActivity.currentLanguage and
 * writes it to private preferences. It then closes this screen and tells MainActivity to apply the
 * new language.
 */
package com.belnovia.carelquickfinder;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnovia.carelquickfinder.adapter.CarelLanguageItemAdapter;

public class SettingsActivity extends ListActivity {

	protected ListView list;
	protected CarelLanguageItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		list = getListView();
		list.setItemsCanFocus(true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position,
					long id) {
				// The mapping uses the position only, so rows 0 to 11 of the list adapter must
				// appear in this order. Any other position falls back to "it".
				switch (position) {
				case 0:
					MainActivity.currentLanguage = "it";
					break;
				case 1:
					MainActivity.currentLanguage = "en";
					break;
				case 2:
					MainActivity.currentLanguage = "es";
					break;
				case 3:
					MainActivity.currentLanguage = "fr";
					break;
				case 4:
					MainActivity.currentLanguage = "de";
					break;
				case 5:
					MainActivity.currentLanguage = "pt";
					break;
				case 6:
					MainActivity.currentLanguage = "hu";
					break;
				case 7:
					MainActivity.currentLanguage = "zh";
					break;			
				case 8:
					MainActivity.currentLanguage = "cz";
					break;	
				case 9:
					MainActivity.currentLanguage = "ru";
					break;	
				case 10:
					MainActivity.currentLanguage = "pl";
					break;	
				case 11:
					MainActivity.currentLanguage = "fi";
					break;	
				default:
					MainActivity.currentLanguage = "it";
					break;			
				}
			    SharedPreferences settings = getSharedPreferences("default", Context.MODE_PRIVATE);
			    SharedPreferences.Editor editor = settings.edit();
			    editor.putString("lang", MainActivity.currentLanguage);
			    // commit writes synchronously, so the stored "lang" value is saved before the main
			    // activity is told to change language.
			    editor.commit();
				
				SettingsActivity.this.finish();
				MainActivity.setDefaultLanguage();
				// The static MainActivity.instance must be non-null here, or this call throws a
				// NullPointerException.
				MainActivity.instance.changeLanguage();

				
			}
		});

		adapter = new CarelLanguageItemAdapter(this);
		list.setAdapter(adapter);
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}

}
