/*
 * Shows the detail of one cross-reference code: its code and description, a keyboard picture for
 * the active family and a wiring-schema picture. onCreate first calls loadCodeData, which reads
 * the family and code left in static fields of CarelCodesActivity and FamilyCodesActivity. It then
 * fills the views from currentModel. Each picture opens another activity on tap, and the schema
 * picture passes its resource id through the static MainActivity.currentResourcePhoto.
 */
package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovia.carelquickfinder.data.CrossReferenceModel;

public class FamilySchemaActivity extends Activity {
	/**
	 * Holds the row loaded by loadCodeData and stays null until that method finds a match.
	 */
	protected CrossReferenceModel currentModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_schema);
		
		// Must run before the views below, since they all read currentModel.
		loadCodeData();
		TextView schemaTitle = (TextView)findViewById(R.id.schema_title);
		schemaTitle.setText(currentModel.codCarel);
		
		TextView schemaDescr = (TextView)findViewById(R.id.schema_description);
		schemaDescr.setText(currentModel.descrizione);
		
		ImageView schemaImageDisplay = (ImageView)findViewById(R.id.image_display_button);
		// Families 1, 2 and 3 each get their own keyboard image and touch-display screen; any
		// other value, including 0, falls to the Easy keyboard.
		switch(CarelCodesActivity.activeFamily) {
			case 1:
				schemaImageDisplay.setImageResource(R.drawable.kbd_ir33);
				schemaImageDisplay.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intGo2 = new Intent(FamilySchemaActivity.this, Ir33TouchDisplayActivity.class);
				    	startActivity(intGo2); 
					}
				});	
				break;
			case 2:
				schemaImageDisplay.setImageResource(R.drawable.kbd_ir33plus);
				schemaImageDisplay.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intGo2 = new Intent(FamilySchemaActivity.this, Ir33PlusTouchDisplayActivity.class);
				    	startActivity(intGo2); 
					}
				});	
				break;
			case 3:
				schemaImageDisplay.setImageResource(R.drawable.kbd_mastercella);
				schemaImageDisplay.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intGo2 = new Intent(FamilySchemaActivity.this, MasterCellaTouchDisplayActivity.class);
				    	startActivity(intGo2); 
					}
				});	
				break;
			default: 
				schemaImageDisplay.setImageResource(R.drawable.kbd_easy);
				schemaImageDisplay.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intGo2 = new Intent(FamilySchemaActivity.this, EasyTouchDisplayActivity.class);
				    	startActivity(intGo2); 
					}
				});	
				break;
		}
		

		ImageView schemaImageSchema = (ImageView)findViewById(R.id.image_schema_button);		
		// The resource name is built from the schema code, so a value of "AB12" gives
		// "@drawable/scel_ab12".
		final String draw = "@drawable/scel_" + currentModel.schemaElettrico.toLowerCase();
		// getIdentifier returns 0 when no drawable has that name, so the check below then leaves
		// the layout's default image in place.
		final int imageResource = getResources().getIdentifier(draw, null, getPackageName());
		if (imageResource>0) {
			Drawable image = getResources().getDrawable(imageResource);
			if (image!=null) {
				schemaImageSchema.setImageDrawable(image);
			}
		}
		schemaImageSchema.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stored statically because the intent carries no extras; the value is 0 when no
				// matching drawable was found.
				MainActivity.currentResourcePhoto = imageResource;
				Intent intGo2 = new Intent(FamilySchemaActivity.this, PhotoZoomActivity.class);
		    	startActivity(intGo2); 
			}		
		});		
	}	
	
	protected void loadCodeData() {
		// The family id is turned into its value with getFamilyById before binding, so both query
		// parameters are strings.
		String sqlstring = "select * from CrossReference where carelFamily=? and codCarel=?";
		Cursor rs = MainActivity.db.rawQuery(sqlstring, new String[] {
				String.valueOf(CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily)),
				String.valueOf(FamilyCodesActivity.currentCode) });
		// Only the first matching row is read, and columns are taken by position, so the table's
		// column order must be competitor, codCompetitor, codCarel, carelFamily, descrizione,
		// schemaElettrico.
		rs.moveToFirst();
		if (!rs.isAfterLast()) {
			currentModel = new CrossReferenceModel();
			currentModel.competitor = rs.getString(0);
			currentModel.codCompetitor = rs.getString(1);
			currentModel.codCarel = rs.getString(2);
			currentModel.carelFamily = rs.getString(3);
			currentModel.descrizione = rs.getString(4);
			currentModel.schemaElettrico = rs.getString(5);
			rs.moveToNext();
		}
		// Closing the cursor releases it, while currentModel keeps the strings already read.
		rs.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.family_schema, menu);
		return true;
	}

}
