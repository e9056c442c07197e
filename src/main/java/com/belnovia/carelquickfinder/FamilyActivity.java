/*
 * Shows the detail screen for the family whose id is held in the shared static
 * CarelCodesActivity.activeFamily: a header title and background strip, an info button, a photo
 * button and a list whose rows open further screens. Every branch reads activeFamily with the same
 * mapping: ids 1 to 3 each have their own target and any other value falls to the default one, so
 * that field must be set before this activity starts. The adapter supplies the rows, while the
 * click listener picks the activity or web page to open only by row position.
 */
package com.belnovia.carelquickfinder;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovia.carelquickfinder.adapter.CarelFamilyItemAdapter;

/**
 * Both fields are assigned in onCreate: list is the ListActivity's own view and adapter fills it
 * with the family rows.
 */
public class FamilyActivity extends ListActivity {
	protected ListView list;
	protected CarelFamilyItemAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family);
		
		// Opens the description screen without extras; the active family reaches it only through
		// the shared static field.
		ImageButton btnInfo=(ImageButton) findViewById(R.id.family_btn_description);
		btnInfo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intGo2=new Intent(FamilyActivity.this,FamilyDescrActivity.class);
				startActivity(intGo2);
			}
			
		});
		
		Button btnPhoto=(Button)findViewById(R.id.btn_family_openphoto);
		btnPhoto.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// family ids: 1 = ir33, 2 = ir33+, 3 = MasterCella, any other = easy
				switch(CarelCodesActivity.activeFamily){
					case 1:
						MainActivity.currentResourcePhoto=R.drawable.ir33_family;
						break;
					case 2:
						MainActivity.currentResourcePhoto=R.drawable.ir33plus_family;
						break;
					case 3:
						MainActivity.currentResourcePhoto=R.drawable.mastercella_family;
						break;
					default:
						MainActivity.currentResourcePhoto=R.drawable.easy_family;
						break;
				}	
				// The chosen drawable is handed over through the static
				// MainActivity.currentResourcePhoto, so it is assigned before the zoom activity
				// starts.
				Intent intGo2=new Intent(FamilyActivity.this,PhotoZoomActivity.class);
       		 	startActivity(intGo2);
			}
		});
		
		// Get the list view instance
		list = getListView();
		// Make the ListView aware that its items want to receive focus
		list.setItemsCanFocus(true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intGo2;
				// Rows are mapped by position, not by id: 1 parameters, 2 codes, 3 the family's
				// touch display, 4 the online product page, and 5 along with every other position,
				// including 0, the alarms list. Reordering the adapter's rows means changing these
				// cases too.
				switch (position){
					case 1:
						// FamilyParamsActivity
						intGo2=new Intent(FamilyActivity.this,FamilyParamsActivity.class);
						startActivity(intGo2);
						break;
					case 2:
						// FamilyCodesActivity
						intGo2=new Intent(FamilyActivity.this,FamilyCodesActivity.class);
						startActivity(intGo2);
						break;
					case 3: 
						//Cruscotto d'uso
						switch (CarelCodesActivity.activeFamily){
							case 1:
								intGo2=new Intent(FamilyActivity.this,Ir33TouchDisplayActivity.class);
								startActivity(intGo2);
								break;
							case 2:
								intGo2=new Intent(FamilyActivity.this,Ir33PlusTouchDisplayActivity.class);
								startActivity(intGo2);
								break;
							case 3:
								intGo2=new Intent(FamilyActivity.this,MasterCellaTouchDisplayActivity.class);
								startActivity(intGo2);
								break;
							default:
								intGo2=new Intent(FamilyActivity.this,EasyTouchDisplayActivity.class);
								startActivity(intGo2);
								break;								
						}
						break;
					
					case 4: 
						//Scheda prodotto on line
						 String DestUrl;
						// The Italian catalogue path is used only when currentLanguage is exactly
						// "it"; every other language gets the English path with the same query
						// values per family.
						if(MainActivity.currentLanguage.equals("it")){
							
							switch(CarelCodesActivity.activeFamily){
								case 1:
									DestUrl="http://www.acme.example/acmecom/web/ita/catalogo/prodotto_dett.jsp?id_mercato=3&id_gamma=44&id_prodotto=136";
									break;
								case 2:
									DestUrl="http://www.acme.example/acmecom/web/ita/catalogo/prodotto_dett.jsp?id_mercato=3&id_gamma=144&id_prodotto=408";
									break;
								case 3:
									DestUrl="http://www.acme.example/acmecom/web/ita/catalogo/prodotto_dett.jsp?id_mercato=3&id_gamma=15&id_prodotto=163";
									break;
								default:
									DestUrl="http://www.acme.example/acmecom/web/ita/catalogo/prodotto_dett.jsp?id_mercato=3&id_gamma=110&id_prodotto=311";
									break;
							}
						}else{
							
							switch(CarelCodesActivity.activeFamily){
								case 1:
									DestUrl="http://www.acme.example/acmecom/web/eng/catalogo/prodotto_dett.jsp?id_mercato=3&id_gamma=44&id_prodotto=136";
									break;
								case 2:
									DestUrl="http://www.acme.example/acmecom/web/eng/catalogo/prodotto_dett.jsp?id_mercato=3&id_gamma=144&id_prodotto=408";
									break;
								case 3:
									DestUrl="http://www.acme.example/acmecom/web/eng/catalogo/prodotto_dett.jsp?id_mercato=3&id_gamma=15&id_prodotto=163";
									break;
								default:
									DestUrl="http://www.acme.example/acmecom/web/eng/catalogo/prodotto_dett.jsp?id_mercato=3&id_gamma=110&id_prodotto=311";
									break;
							}
						}
						// ACTION_VIEW with an http Uri hands the page to whichever installed app
						// handles web links.
						intGo2=new Intent(Intent.ACTION_VIEW,Uri.parse(DestUrl));
						startActivity(intGo2);
						break;
					case 5: 
					default:
						//Allarmi
						//FamilyAlarmsActivity
							intGo2=new Intent(FamilyActivity.this,FamilyAlarmsActivity.class);
						startActivity(intGo2);
						break;
				}
			}
			
		});
		
		// Initialize the adapter
		adapter=new CarelFamilyItemAdapter(this);
		// Assign adapter to ListView
		list.setAdapter(adapter);
		
		//titolo della pagina
		TextView t=(TextView)findViewById(R.id.family_detail_header_title);
		// getFamilyById turns the numeric id into the display name shown as the page title.
		t.setText(CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily));
		
		//bkg header
		LinearLayout lyHeader=(LinearLayout)findViewById(R.id.family_headcontent);
		// Same id mapping as the photo button: ids 1 to 3 each get their own strip and anything
		// else gets the default one.
		switch(CarelCodesActivity.activeFamily){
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
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.family, menu);
		return true;
	}

}
