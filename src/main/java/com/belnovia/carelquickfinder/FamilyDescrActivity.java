/*
 * Shows the description page for the active family: a header with the family name on a
 * family-specific background strip, a translated description, and a button that opens the family's
 * photo in the zoom screen. Each choice switches on CarelCodesActivity.activeFamily, with ids 1, 2
 * and 3 mapped explicitly and every other value falling back to the fourth family's resources.
 */
package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FamilyDescrActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_descr);
		
		Button btnPhoto = (Button) findViewById(R.id.btn_family_openphoto);
	    btnPhoto.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View viewParam) {
	            	// The id is read at tap time, and the chosen drawable is stored in
	            	// MainActivity's static field before the zoom screen starts, since the intent
	            	// carries no extras.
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
	            	Intent intGo2 = new Intent(FamilyDescrActivity.this,PhotoZoomActivity.class);
	        		startActivity(intGo2);
	            }
		});
		
		TextView t = (TextView)findViewById(R.id.family_detail_header_title);
		t.setText(CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily));
		
		LinearLayout lyHeader = (LinearLayout) findViewById(R.id.family_headcontent);
		 // Uses the same id mapping as the photo switch, so the header strip, the photo and the
		 // text always belong to the same family.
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
		// Each branch passes a different MainActivity constant to getTranslatedString, so the text
		// follows the app's current language.
		switch (CarelCodesActivity.activeFamily) {
			case 1:		
				descr.setText(MainActivity.getTranslatedString(MainActivity.FAMILY_IR33_DESCRIPTION));
				break;
			case 2:		
				descr.setText(MainActivity.getTranslatedString(MainActivity.FAMILY_IR33PLUS_DESCRIPTION));
				break;
			case 3:
				descr.setText(MainActivity.getTranslatedString(MainActivity.FAMILY_MASTERCELLA_DESCRIPTION));
				break;
			default:
				descr.setText(MainActivity.getTranslatedString(MainActivity.FAMILY_EASY_DESCRIPTION));
				break;
		}
		// Anchors the description at the top-left of the text box, so it starts at the top
		// whatever the box's height.
		descr.setGravity(Gravity.TOP | Gravity.LEFT);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.family_descr, menu);
		return true;
	}

}
