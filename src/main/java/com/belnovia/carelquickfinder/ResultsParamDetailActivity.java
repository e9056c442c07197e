/*
 * Fills three text views with the code, name and value range of the parameter held in the static
 * SearchResultsActivity.currentParamObject, reusing the family parameter detail layout. The static
 * is read once in onCreate, so it must be set before launch.
 */
package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

public class ResultsParamDetailActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_family_param_detail);
	    
		TextView detail_title = (TextView) findViewById(R.id.family_detail_param_cell_title);
		// If currentParamObject is null when this screen opens, this line throws
		// NullPointerException.
		detail_title.setText(SearchResultsActivity.currentParamObject.Codice);
		
		TextView detail_subtitle = (TextView) findViewById(R.id.family_detail_param_cell_subtitle);
		detail_subtitle.setText(SearchResultsActivity.currentParamObject.Parametro);
		
		TextView detail_range = (TextView) findViewById(R.id.family_detail_param_cell_values);
		detail_range.setText(SearchResultsActivity.currentParamObject.Valori);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.family_param_detail, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
