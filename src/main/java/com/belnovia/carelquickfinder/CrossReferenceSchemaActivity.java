/*
 * Shows one cross-reference record: its Carel code, its description, a keyboard picture chosen by
 * family and a wiring-diagram picture found by name. The record is the row that matches three
 * static selections made on earlier screens: brand, competitor code and Carel code. Tapping the
 * keyboard opens the touch-display screen for that family. Tapping the diagram puts its resource
 * id in MainActivity.currentResourcePhoto and opens PhotoZoomActivity. loadCodeData has to run
 * first, because every view below reads currentCrossReference.
 */
package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovia.carelquickfinder.data.CrossReferenceModel;

public class CrossReferenceSchemaActivity extends Activity {
	
	/**
	 * Static and replaced only when loadCodeData finds a matching row. With no match it keeps the
	 * previous record, or stays null if none was ever loaded.
	 */
	public static CrossReferenceModel currentCrossReference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_schema);
		
		// Fills currentCrossReference before any view reads it.
		loadCodeData();
		
		TextView schemaTitle=((TextView) this.findViewById(R.id.schema_title));
		schemaTitle.setText(currentCrossReference.codCarel);
		TextView schemaDescr=((TextView) this.findViewById(R.id.schema_description));
		schemaDescr.setText(currentCrossReference.descrizione);
		
		
		ImageView schemaImageDisplay=((ImageView) this.findViewById(R.id.image_display_button));
        // The match is exact and case-sensitive, so "Easy" or "IR33" falls through to the final
        // branch.
        if (currentCrossReference.carelFamily.equals("easy")) {
        	schemaImageDisplay.setImageResource(R.drawable.kbd_easy);
        	schemaImageDisplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intGo2=new Intent(CrossReferenceSchemaActivity.this, EasyTouchDisplayActivity.class);
		    		startActivity(intGo2);
				}

            });
		} else if (currentCrossReference.carelFamily.equals("ir33")) {
			schemaImageDisplay.setImageResource(R.drawable.kbd_ir33);
			schemaImageDisplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intGo2=new Intent(CrossReferenceSchemaActivity.this, Ir33TouchDisplayActivity.class);
		    		startActivity(intGo2);
				}

            });
		} else if (currentCrossReference.carelFamily.equals("ir33+")) {
			schemaImageDisplay.setImageResource(R.drawable.kbd_ir33plus);
			schemaImageDisplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intGo2=new Intent(CrossReferenceSchemaActivity.this, Ir33PlusTouchDisplayActivity.class);
		    		startActivity(intGo2);
				}

			});
		} else {
			// Any family other than the three names above, including null-free unknown text, gets
			// the master cella keyboard and screen.
			schemaImageDisplay.setImageResource(R.drawable.kbd_mastercella);
			schemaImageDisplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intGo2=new Intent(CrossReferenceSchemaActivity.this, MasterCellaTouchDisplayActivity.class);
		    		startActivity(intGo2);
				}

            });
		}
		
		ImageView schemaImageSchema=((ImageView) this.findViewById(R.id.image_schema_button));
		
		// Builds a resource name from the diagram code, e.g. "SE01" gives "@drawable/scel_se01".
		// getIdentifier returns 0 when no drawable has that name.
		final int imageResource=getResources().getIdentifier("@drawable/scel_"+currentCrossReference.schemaElettrico.toLowerCase(), null, getPackageName());
		// When no drawable is found, the image view keeps whatever image the layout gave it.
		if(imageResource > 0){
		    Drawable image = getResources().getDrawable(imageResource);
		    if(image != null){
		    	schemaImageSchema.setImageDrawable(image);
		    }
		}
		
		schemaImageSchema.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// imageResource is captured when the screen is built, so it can be 0 here and is
	        	// passed on as it is.
	        	MainActivity.currentResourcePhoto=imageResource;
	        	Intent intGo2=new Intent(CrossReferenceSchemaActivity.this, PhotoZoomActivity.class);
	    		startActivity(intGo2);
	        }
	    });
		
	}
	
	protected void loadCodeData() {
		// The column indexes used below (0 to 5) depend on the table's column order: competitor,
		// codCompetitor, codCarel, family, description and diagram.
		String sqlstring="select * from CrossReference where competitor=? and codCompetitor=? and codCarel=?";
		Cursor rs = MainActivity.db.rawQuery(sqlstring, new String[] { String.valueOf(CrossReferencesActivity.currentBrand), String.valueOf(ComponentsListActivity.currentComponent), String.valueOf(CodesListActivity.currentCode) });
		rs.moveToFirst();
		// Only the first matching row is read, and the moveToNext inside has no further effect.
		if (rs.isAfterLast() == false) {
			currentCrossReference=new CrossReferenceModel();
			currentCrossReference.competitor=rs.getString(0);
			currentCrossReference.codCompetitor=rs.getString(1);
			currentCrossReference.codCarel=rs.getString(2);
			currentCrossReference.carelFamily=rs.getString(3);
			currentCrossReference.descrizione=rs.getString(4);
			currentCrossReference.schemaElettrico=rs.getString(5);
			rs.moveToNext();
		}
		rs.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.family_schema, menu);
		return true;
	}

}
