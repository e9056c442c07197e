/*
 * Home screen of the app, with settings and info buttons, a search form and an animated hand hint.
 * The Search button and the keyboard's search action both read the spinner and the text field and
 * call MainActivity.searchByCriteria. Each then shows a no-results alert or opens
 * SearchResultsActivity. The soft keyboard is shown when the search field gains focus and hidden
 * when it loses focus or any other view is touched, wired by walking the whole layout tree. The
 * activity also registers itself in the shared MainActivity.tabActivities array.
 */
package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.util.Locale;

public class FirstPageActivity extends Activity {
	/**
	 * Search field, kept as a field so the focus and touch listeners can reach it.
	 */
	EditText txtCriteria;
	/**
	 * Hand image that is animated on start and hidden again when the animation ends.
	 */
	ImageView mano;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_page);

		// The array is shared across activities and made once with four slots; this screen always
		// takes slot 0, replacing any earlier instance there.
		if (MainActivity.tabActivities == null) {
			MainActivity.tabActivities = new Activity[4];
		}
		
		MainActivity.tabActivities[0] = this;
		
		//Settings button
		ImageButton btnSettings = (ImageButton)findViewById(R.id.btn_settings_home);
		btnSettings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intGo2 = new Intent(FirstPageActivity.this, SettingsActivity.class);
		    	startActivity(intGo2); 
			}
		});	
		
		//Info button
		ImageButton btnInfoCredits = (ImageButton)findViewById(R.id.btn_infocredits_home);
		btnInfoCredits.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intGo2 = new Intent(FirstPageActivity.this, InfoCreditsActivity.class);
		    	startActivity(intGo2); 
			}
		});	

		//searching button
		Button btnSearch = (Button)findViewById(R.id.btn_searchin);
		btnSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Spinner SearchInCB = (Spinner)findViewById(R.id.search_type);
				// Spinner positions start at 0 while search types start at 1, so the first entry
				// gives type 1 and the second gives type 2.
				int SearchType = SearchInCB.getSelectedItemPosition() + 1;
				EditText txtSearchCriteria = (EditText)findViewById(R.id.txt_searchcriteria);
				String SearchCriteria = txtSearchCriteria.getText().toString();
				int result = MainActivity.searchByCriteria(SearchType, SearchCriteria);
				// A return of 0 is treated as no match, so the user stays on this screen and sees
				// the alert.
				if (result==0) {
					new AlertDialog.Builder(FirstPageActivity.this)
					.setTitle("Carel QuickFinder")
					.setMessage(getResources().getString(R.string.str_noresults))
					.setNeutralButton("OK", null)
					.show();
				} else {
					Intent intGo2 = new Intent(FirstPageActivity.this, SearchResultsActivity.class);
			    	startActivity(intGo2); 
				}
			}
		});
		
		//gestione dell'inserimento del testo nella casella di input del termine da cercare tramite virtual keyboard
		txtCriteria = (EditText)findViewById(R.id.txt_searchcriteria);
		txtCriteria.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			    // Only the search action is consumed; returning false for any other action lets
			    // the editor apply its default handling.
			    boolean handled = false;
			    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Spinner SearchInCB = (Spinner)findViewById(R.id.search_type);
					int SearchType = SearchInCB.getSelectedItemPosition() + 1;
					EditText txtSearchCriteria = (EditText)findViewById(R.id.txt_searchcriteria);
					String SearchCriteria = txtSearchCriteria.getText().toString();
					int result = MainActivity.searchByCriteria(SearchType, SearchCriteria);
					if (result==0) {
						new AlertDialog.Builder(FirstPageActivity.this)
						.setTitle("Carel QuickFinder")
						.setMessage(getResources().getString(R.string.str_noresults))
						.setNeutralButton("OK", null)
						.show();
					} else {
						Intent intGo2 = new Intent(FirstPageActivity.this, SearchResultsActivity.class);
				    	startActivity(intGo2); 
					}			        
			        handled = true;
			    }
			    return handled;
			}
		});
		
		txtCriteria.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
				    // Focus drives the keyboard: gaining it shows the keyboard and losing it hides
				    // it.
				    if (hasFocus) {
				        showVirtualKeyboard(getBaseContext(), txtCriteria);
				    } else {
				    	hideVirtualKeyboard(FirstPageActivity.this, getBaseContext(), txtCriteria);
				    }
				}

		});
		
		// tapping anywhere outside the search field hides the keyboard
		setupHideKeyboard(findViewById(R.id.container_parent));
		animate();
	}
	
	/**
	 * Permette di nascondere la virtual keyboard al tap pressure in un punto qualunque dello schermo
	 * @param view: in genere si passa la view del layout parent
	 */
	public void setupHideKeyboard(View view) {
	      //Set up touch listener for non text box views to hide keyboard.
	      if(view!=null) {
		      // Non-text views hide the keyboard on touch, while text fields take focus instead,
		      // which fires the focus listener above and shows the keyboard.
		      if(!(view instanceof EditText)) {
		    	    view.setOnTouchListener(new OnTouchListener() {
		    	    
		    	    public boolean onTouch(View v, MotionEvent event) {
		    	    	hideVirtualKeyboard(FirstPageActivity.this, getBaseContext(), txtCriteria);
		    	    	// Returning false leaves the touch unconsumed, so buttons and other views
		    	    	// still receive their clicks.
		    	    	return false;
		    	    	}
		    	    });
		      } else {
		    	  view.setOnTouchListener(new OnTouchListener() {
			    	    
			    	    public boolean onTouch(View v, MotionEvent event) {
			    	    	txtCriteria.requestFocus();
			    	    	return false;
			    	    	}
			    	    });
		      }
	      }
	      //If a layout container, iterate over children and seed recursion.
	      if (view!=null && view instanceof ViewGroup) {
	            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	                View innerView = ((ViewGroup) view).getChildAt(i);
	                setupHideKeyboard(innerView);
	            }
	        } else return;
	}
	
	public static void showVirtualKeyboard(Context context, EditText editText) {
	    InputMethodManager imm = (InputMethodManager) context.getSystemService(
	            INPUT_METHOD_SERVICE);
	    // No flags are passed, so the keyboard is requested without SHOW_FORCED or SHOW_IMPLICIT.
	    imm.showSoftInput(editText, 0);
	}
	
	public static void hideVirtualKeyboard(Activity activity, Context context, EditText editText) {
		View container = activity.findViewById(R.id.container_parent);
		InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding uses the search field's window token, so it works whichever view was touched.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		// The container is redrawn once the keyboard has been asked to go away.
		container.invalidate();
	}	
	
	public void changeLanguage() {
		// Sets both the JVM default locale and the resources' locale from
		// MainActivity.currentLanguage; only strings and resources loaded after this call use the
		// new language, and text already shown is unchanged.
		Locale locale = new Locale(MainActivity.currentLanguage);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getResources().updateConfiguration(config, 
		getResources().getDisplayMetrics());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.first_page, menu);
		return true;
	}

	private void animate() {

	    mano = (ImageView) findViewById(R.id.moving_hand);

	    Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.home_hand_anim);

	    // The listener toggles visibility, so the hand is visible only while the animation runs.
	    myFadeInAnimation.setAnimationListener(new AnimationListener()
	    {

	        @Override
	        public void onAnimationStart(Animation paramAnimation)
	        {
	                        mano.setVisibility(View.VISIBLE);

	        }

	        @Override
	        public void onAnimationRepeat(Animation paramAnimation)
	        {
	                        // Nothing to do here
	        }

	        @Override
	        public void onAnimationEnd(Animation paramAnimation)
	        {
	                        mano.setVisibility(View.GONE);
	        }
	    });
	    mano.startAnimation(myFadeInAnimation);
	}	
}
