/*
 * Shows the description screen for the application picked elsewhere. It reads the static
 * ApplicationsListActivity.activeApplication twice: first to choose the header title and
 * background strip, then to choose the description text placed in an EditText. Values 1, 2 and 3
 * each select their own title and text, and every other value falls to the default branch. The
 * activity keeps no state of its own, so that static must be set before it starts.
 */
package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ApplicationDescrActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_descr);

		TextView t = (TextView) findViewById(R.id.appl_detail_header_title);
		LinearLayout lyHeader = (LinearLayout) findViewById(R.id.appl_headcontent);
		// The value-to-title and value-to-strip mapping matches ApplicationDetailActivity's
		// header, so both screens show the same header for the same application.
		switch (ApplicationsListActivity.activeApplication) {
		case 1:
			t.setText(MainActivity.getTranslatedString(15));
			lyHeader.setBackgroundResource(R.drawable.armadi_strip_new);
			break;
		case 2:
			t.setText(MainActivity.getTranslatedString(16));
			lyHeader.setBackgroundResource(R.drawable.banchi_strip_new);
			break;
		case 3:
			t.setText(MainActivity.getTranslatedString(17));
			lyHeader.setBackgroundResource(R.drawable.bootlecooler_strip_new);
			break;
		default:
			t.setText(MainActivity.getTranslatedString(14));
			lyHeader.setBackgroundResource(R.drawable.frigo_strip_new);
			break;
		}
		
		// The choice is keyed on the same value as the header switch above. A new application
		// number needs a case in both switches, or its title and text will not match.
		EditText descr = (EditText) findViewById(R.id.application_description_text);
		switch (ApplicationsListActivity.activeApplication) {
		case 1:
			descr.setText(MainActivity.getTranslatedString(MainActivity.APPLICATION_REFCABINET_DESCRIPTION));
			break;
			
		case 2:
			descr.setText(MainActivity.getTranslatedString(MainActivity.APPLICATION_REFSHOWCASE_DESCRIPTION));
			break;
		
		case 3:
			descr.setText(MainActivity.getTranslatedString(MainActivity.APPLICATION_BOTTLECOOLER_DESCRIPTION));
			break;
		default:
			descr.setText(MainActivity.getTranslatedString(MainActivity.APPLICATION_COLDROOM_DESCRIPTION));
			break;
		}
		// Pins the description text to the top-left corner of the field.
		descr.setGravity(Gravity.TOP|Gravity.LEFT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.application_descr, menu);
		return true;
	}

}
