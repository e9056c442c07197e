package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Shows only a static layout and an options menu.
 */
public class BrandsListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brands_list);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.brands_list, menu);
		return true;
	}

}
