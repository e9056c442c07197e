/*
 * Lists the components of the selected application and sends the user on from there. The header
 * title and strip come from ApplicationsListActivity.activeApplication, using the same mapping as
 * ApplicationDescrActivity, and the info button opens that description screen. Tapping a row
 * stores its position in the static currentComponent and then starts ApplicationSchemaActivity,
 * which reads that value to pick its schema image. The row contents come from
 * CarelApplicationItemAdapter.
 */
package com.belnovia.carelquickfinder;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovia.carelquickfinder.adapter.CarelApplicationItemAdapter;

public class ApplicationDetailActivity extends ListActivity {
	
	/**
	 * Holds the position of the last tapped row and is shared through the class.
	 * ApplicationSchemaActivity reads it, and it stays 0 until a row is tapped.
	 */
	static public int currentComponent;

	protected ListView list;

	protected CarelApplicationItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_detail);
		
		ImageButton btnInfo = (ImageButton) findViewById(R.id.appl_btn_description);
		btnInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intGo2 = new Intent(ApplicationDetailActivity.this, ApplicationDescrActivity.class);
				startActivity(intGo2);
			}
		});

		list = getListView();
		// Lets focusable views inside the rows take focus instead of the row swallowing it.
		list.setItemsCanFocus(true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This must be set before startActivity, because the schema screen reads it as
				// soon as it starts. Position 0 is the first row.
				currentComponent = position;
				Intent intGo2 = new Intent(
						ApplicationDetailActivity.this,
						ApplicationSchemaActivity.class);
				startActivity(intGo2);
			}
		});

		adapter = new CarelApplicationItemAdapter(this);
		list.setAdapter(adapter);
		
		TextView t = (TextView) findViewById(R.id.appl_detail_header_title);
		LinearLayout lyHeader = (LinearLayout) findViewById(R.id.appl_headcontent);
		// Keep this mapping in step with the header switch in ApplicationDescrActivity.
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
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.application_detail, menu);
		return true;
	}

}
