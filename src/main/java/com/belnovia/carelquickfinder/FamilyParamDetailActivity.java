/*
 * Shows the Codice, Parametro and Valori fields of the static
 * FamilyParamsActivity.currentParamObject, which must be set before this screen starts; if it is
 * null, onCreate throws a NullPointerException.
 */
package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

public class FamilyParamDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_param_detail);
		
		
		// The three views are filled once in onCreate, so a later change to the static object is
		// not shown until the screen is recreated.
		TextView title = (TextView)findViewById(R.id.family_detail_param_cell_title);
		title.setText(FamilyParamsActivity.currentParamObject.Codice);
		
		TextView subtitle = (TextView)findViewById(R.id.family_detail_param_cell_subtitle);
		subtitle.setText(FamilyParamsActivity.currentParamObject.Parametro);
		
		TextView values = (TextView)findViewById(R.id.family_detail_param_cell_values);
		values.setText(FamilyParamsActivity.currentParamObject.Valori);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.family_param_detail, menu);
		return true;
	}

}
