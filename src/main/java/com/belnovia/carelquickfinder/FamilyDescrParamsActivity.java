/*
 * Shows the parameter description page for the active family. It is built like the plain
 * description screen but uses its own layout and the _PARAMS text constants. The header title,
 * background strip, photo button and description all switch on CarelCodesActivity.activeFamily,
 * with 1, 2 and 3 mapped explicitly and any other value using the fourth family.
 */
package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FamilyDescrParamsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_descr_params);
		
		Button btnPhoto = (Button) findViewById(R.id.btn_family_openphoto);
	    btnPhoto.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View viewParam) {
	            	// The photo resource is picked when the button is tapped and reaches the zoom
	            	// screen through MainActivity's static field, not through the intent.
	            	switch (CarelCodesActivity.activeFamily) {
					case 1:
						MainActivity.currentResourcePhoto = R.drawable.ir33_family;
						break;
					case 2:
						MainActivity.currentResourcePhoto = R.drawable.ir33plus_family;
						break;
					case 3:
						MainActivity.currentResourcePhoto = R.drawable.mastercella_family;
						break;
					default:
						MainActivity.currentResourcePhoto = R.drawable.easy_family;
						break;
					}
	            	Intent intGo2 = new Intent(FamilyDescrParamsActivity.this,PhotoZoomActivity.class);
	        		startActivity(intGo2);
	            }
		});
		
		TextView t = (TextView)findViewById(R.id.family_detail_header_title);
		t.setText(CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily));
		
		LinearLayout lyHeader = (LinearLayout) findViewById(R.id.family_headcontent);
		 // Uses the same mapping as the photo switch, so the strip matches the photo shown for
		 // that id.
		 switch (CarelCodesActivity.activeFamily) {
			case 1:
				lyHeader.setBackgroundResource(R.drawable.ir33_family_strip_new);
				break;
			case 2:
				lyHeader.setBackgroundResource(R.drawable.ir33plus_family_strip_new);
				break;
			case 3:
				lyHeader.setBackgroundResource(R.drawable.mastercella_family_strip_new);
				break;
			default:
				lyHeader.setBackgroundResource(R.drawable.easy_family_strip_new);
				break;
		}
		EditText descr = (EditText) findViewById(R.id.family_description_text);
		// Only these description constants differ from the plain description screen. No gravity is
		// set here, so the text keeps the alignment the layout gives it.
		switch (CarelCodesActivity.activeFamily) {
			case 1:		
				descr.setText(MainActivity.getTranslatedString(MainActivity.FAMILY_IR33_DESCRIPTION_PARAMS));
				break;
			case 2:	
				descr.setText(MainActivity.getTranslatedString(MainActivity.FAMILY_IR33PLUS_DESCRIPTION_PARAMS));
				break;
			case 3:
				descr.setText(MainActivity.getTranslatedString(MainActivity.FAMILY_MASTERCELLA_DESCRIPTION_PARAMS));
				break;
			default:
				descr.setText(MainActivity.getTranslatedString(MainActivity.FAMILY_EASY_DESCRIPTION_PARAMS));
				break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.family_descr, menu);
		return true;
	}

}
