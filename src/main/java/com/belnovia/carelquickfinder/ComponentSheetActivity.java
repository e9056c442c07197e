package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Shows the component sheet layout with no data of its own.
 */
public class ComponentSheetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_component_sheet);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.component_sheet, menu);
		return true;
	}

}
