/*
 * Lists search results through a sectioned adapter and sends each tap to another screen. Before
 * starting the target activity, the tapped row's section index or code is written into static
 * fields of other activities. Section headers, and for alarm and parameter searches the first row
 * of a section, open the family screen. Other alarm and parameter rows are handed back to the
 * adapter. Rows of any other search type open the schema screen for their code.
 */
package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnovia.carelquickfinder.adapter.SearchResultsSectionComposerAdapter;
import com.belnovia.carelquickfinder.data.CrossReferenceModel;
import com.belnovia.carelquickfinder.data.ParamModel;

public class SearchResultsActivity extends Activity {

	public static SearchResultsActivity currentActivity;
	public static ParamModel currentParamObject;

	ListView lsComposer;
	SearchResultsSectionComposerAdapter adapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the static reference already points here while the
		// layout and adapter are built below.
		currentActivity = SearchResultsActivity.this;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_results);
		
		lsComposer = (ListView) findViewById(R.id.lsComposer);

		// Adapter
		adapter = new SearchResultsSectionComposerAdapter(this);
		lsComposer.setAdapter(adapter);
		adapter.areAllItemsEnabled();
		lsComposer.setItemsCanFocus(true);
		String size = String.valueOf(lsComposer.getCount());
		Log.d("SIZE", size);

		lsComposer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SearchResultsSectionComposerAdapter adap = (SearchResultsSectionComposerAdapter) parent
						.getAdapter();
				// view type 1 is a section header
				if (adap.getItemViewType(position) == SearchResultsSectionComposerAdapter.CELL_SECTIONHEADER) {
					CarelCodesActivity.activeFamily = adap.getSectionForPosition(position);
					Intent intGo2Family = new Intent(SearchResultsActivity.this, FamilyActivity.class);
					startActivity(intGo2Family);

				} else {
					// The branch depends on the adapter's SearchType: the four alarm and parameter
					// types share one path, and every other value is treated as a cross-reference
					// result.
					switch(adap.SearchType){
					case MainActivity.SEARCH_TYPE_ALARMCODE:
					case MainActivity.SEARCH_TYPE_ALARMDESC:
					case MainActivity.SEARCH_TYPE_PARAMCODE:
					case MainActivity.SEARCH_TYPE_PARAMDESC:
						
						// CHECK BRAND HEADER
						int section = adap.getSectionForPosition(position);
						int posIn = adap.getPositionInSection(position);
						
						// A row at position 0 inside its section is handled like a header and
						// opens that family instead of being clicked.
						if (posIn == 0)
						{
							CarelCodesActivity.activeFamily = section;
							Intent intGo2Family = new Intent(SearchResultsActivity.this, FamilyActivity.class);
							startActivity(intGo2Family);
						}
						else
						{
							adap.clickItem(position);
						}
						break;
					default:					
						// In this branch each item must be a CrossReferenceModel, or the cast
						// throws ClassCastException. Its code and section index are stored
						// statically before the schema activity starts, so both are set when it
						// opens.
						CrossReferenceModel m = (CrossReferenceModel) adap
								.getItem(position);
						CarelCodesActivity.activeFamily = adap.getSectionForPosition(position);
						FamilyCodesActivity.currentCode = m.codCarel;

						Intent intGo2 = new Intent(SearchResultsActivity.this,
								FamilySchemaActivity.class);
						startActivity(intGo2);						
						break;
					}

				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_results, menu);
		return true;
	}

}
