/*
 * Shows an interactive picture of the easy keyboard inside a ZoomView. Each icon or key opens a
 * balloon dialog with its picture and the text MainActivity.getKeyboardDescription returns for its
 * index. onCreate picks the portrait or landscape layout, and onConfigurationChanged swaps it when
 * the device turns. After every layout swap, initZooming finds the views again, binds the
 * listeners, queues the fit-to-screen zoom and replays the hand hint. The activity finishes
 * whenever it is paused.
 */
package com.belnovia.carelquickfinder;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnovia.carelquickfinder.view.ZoomView;

public class EasyTouchDisplayActivity extends TouchDisplayActivity {
	
	/**
	 * Reassigned by each initZooming call, because setContentView replaces every view in the
	 * activity.
	 */
	protected ZoomView zoomView;
	protected RelativeLayout contentMainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? R.layout.activity_touch_display_easy_land : R.layout.activity_touch_display_easy);
	}
	
	@Override
    protected void onStart() {
    	super.onStart();
		// Runs after onCreate has set the layout, which findViewById needs. Since onPause finishes
		// the activity, this runs once per instance.
		initZooming();
    }
	
	@Override
	public void onPause()
	{
	    super.onPause();
	    // Any pause, such as leaving the app or being covered by another screen, closes this
	    // activity, so going back does not return to it.
	    finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// zoomView is set in initZooming, so it exists here once onStart has run.
		zoomView.setOnTouchListener(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.touch_display, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Must follow setContentView, since every lookup reads the current layout. Calling it again
	 * after a layout swap binds fresh listeners to the new views.
	 */
	protected void initZooming() {
		
		zoomView=(ZoomView)findViewById(R.id.zoomable_area);
		contentMainView=(RelativeLayout)findViewById(R.id.zoomable_content);
		
		// Status icons use description indexes 4 to 9. The three keys further down use indexes 1
		// to 3.
		Button icon_comp_onoff = (Button) findViewById(R.id.icon_comp_onoff);
		icon_comp_onoff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a new dialog in the balloon style, with an empty title.
				// setCanceledOnTouchOutside lets a tap outside it close the dialog.
				Dialog dialogvittoria= new Dialog(EasyTouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView iconImage=(ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
				iconImage.setImageResource(R.drawable.easy_icon_compressor);
				// The description is placed in an EditText inside the balloon layout.
				EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
				testo.setText(MainActivity.getKeyboardDescription(4));
				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});
		
		Button icon_fan_onoff = (Button) findViewById(R.id.icon_fan_onoff);
		icon_fan_onoff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialogvittoria= new Dialog(EasyTouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView iconImage=(ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
				iconImage.setImageResource(R.drawable.easy_icon_fan);
				EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
				testo.setText(MainActivity.getKeyboardDescription(5));
				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});
		
		Button icon_defrost_onoff = (Button) findViewById(R.id.icon_defrost_onoff);
		icon_defrost_onoff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialogvittoria= new Dialog(EasyTouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView iconImage=(ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
				iconImage.setImageResource(R.drawable.easy_icon_defrost);
				EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
				testo.setText(MainActivity.getKeyboardDescription(6));
				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});
		
		Button icon_aux_onoff = (Button) findViewById(R.id.icon_aux_onoff);
		icon_aux_onoff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialogvittoria= new Dialog(EasyTouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView iconImage=(ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
				iconImage.setImageResource(R.drawable.easy_icon_aux);
				EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
				testo.setText(MainActivity.getKeyboardDescription(7));
				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});
		
		Button icon_display_buzzer_onoff = (Button) findViewById(R.id.icon_display_buzzer_onoff);
		icon_display_buzzer_onoff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialogvittoria= new Dialog(EasyTouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView iconImage=(ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
				iconImage.setImageResource(R.drawable.easy_icon_alarm);
				EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
				testo.setText(MainActivity.getKeyboardDescription(8));
				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});
		
		Button icon_display_timer_onoff = (Button) findViewById(R.id.icon_display_timer_onoff);
		icon_display_timer_onoff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialogvittoria= new Dialog(EasyTouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView iconImage=(ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
				iconImage.setImageResource(R.drawable.easy_icon_timer);
				EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
				testo.setText(MainActivity.getKeyboardDescription(9));
				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});
		
		// The on/off key shows description index 1, the defrost key index 2 and the set key index
		// 3.
		Button btn_onoff = (Button) findViewById(R.id.btn_onoff);
		btn_onoff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialogvittoria= new Dialog(EasyTouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView iconImage=(ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
				iconImage.setImageResource(R.drawable.easy_btn_power);
				EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
				testo.setText(MainActivity.getKeyboardDescription(1));
				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});
		
		Button btn_defrost = (Button) findViewById(R.id.btn_defrost);
		btn_defrost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialogvittoria= new Dialog(EasyTouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView iconImage=(ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
				iconImage.setImageResource(R.drawable.easy_btn_defrost);
				EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
				testo.setText(MainActivity.getKeyboardDescription(2));
				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});
		
		Button btn_set = (Button) findViewById(R.id.btn_set);
		btn_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialogvittoria= new Dialog(EasyTouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView iconImage=(ImageView)dialogvittoria.findViewById(R.id.icona_illustrativa);
				iconImage.setImageResource(R.drawable.easy_btn_set);
				EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
				testo.setText(MainActivity.getKeyboardDescription(3));
				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});
		
		// Runs after all the listeners are bound. The zoom only takes effect on the next layout
		// pass.
		updateSchemaSize();
		animate();

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		    // Android calls this only when the activity declares that it handles the change.
		    // Otherwise the activity is rebuilt and onCreate chooses the layout.
		    super.onConfigurationChanged(newConfig);
		    // An orientation that is neither portrait nor landscape keeps the current layout.
		    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		    	setContentView(R.layout.activity_touch_display_easy);
		        // initZooming already ends with updateSchemaSize and animate, so the call after it
		        // queues a second layout listener. Both listeners fire on the next layout with the
		        // same ratio.
		        initZooming();
		        updateSchemaSize();
		    }
		    else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		        setContentView(R.layout.activity_touch_display_easy_land);
		        initZooming();
		        updateSchemaSize();
		    }
	}
	
	/**
	 * Fits the drawing to the screen. The drawing is taken as 320 by 200 dp converted to pixels
	 * with rounding, so at density 2.0 schemaWidth is 640.5.
	 */
	protected void updateSchemaSize() {
		
		// Display.getWidth and getHeight give the current screen size in pixels for the present
		// rotation.
		Display display = getWindowManager().getDefaultDisplay();
        final int width = display.getWidth();
        final int height = display.getHeight();
        DisplayMetrics displayMetrics=getResources().getDisplayMetrics();
        final float schemaWidth=(float)(320.0 * displayMetrics.density+0.5);
        final float schemaHeight=(float)(200.0 * displayMetrics.density+0.5);
        
        // There are four cases. Tablets scale width by schemaWidth in both orientations, and in
        // portrait the pivot sits at a quarter of the height. Phones keep zoom 1 in portrait and
        // scale width by height in landscape.
        if (MainActivity.isTablet(this.getBaseContext())) {
        	if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        		// width is an int divided by a float, so the result is a float. For example, 1280
        		// / 640.5 gives about 1.998.
        		final float ratio = width / schemaWidth;
        		
        		ViewTreeObserver observer = zoomView.getViewTreeObserver();
       	     	// The zoom waits for the first global layout, because before that the view has no
       	     	// size. The listener removes itself so it fires only once.
       	     	observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
       	    	@Override
       	    	public void onGlobalLayout() {

       	    		EasyTouchDisplayActivity.this.zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
       	    		// A pivot at height/4 keeps the upper part of the drawing in view when zooming
       	    		// in portrait.
       	    		EasyTouchDisplayActivity.this.zoomView.smoothZoomTo(ratio, width/2.0f, height/4.0f);
       	    	}
       	        });
        	} else {
        		final float ratio = width / schemaWidth;
        		
        		ViewTreeObserver observer = zoomView.getViewTreeObserver();
       	     	observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
       	    	@Override
       	    	public void onGlobalLayout() {
       	    		EasyTouchDisplayActivity.this.zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
       	    		EasyTouchDisplayActivity.this.zoomView.smoothZoomTo(ratio, width/2.0f, height/2.0f);
       	    	}
       	        });
        	}
        } else {
        	if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        		ViewTreeObserver observer = zoomView.getViewTreeObserver();
       	     	observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
       	    	@Override
       	    	public void onGlobalLayout() {
       	    		EasyTouchDisplayActivity.this.zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
       	    		// Zoom 1 leaves the drawing at its natural size, centred on the screen.
       	    		EasyTouchDisplayActivity.this.zoomView.smoothZoomTo(1f, width/2.0f, height/2.0f);
       	    	}
       	        });
        	} else {
        		// This ratio ignores the drawing size. For example, 1920 by 1080 gives about
        		// 1.778.
        		final float ratio = (float)width / (float)height;
        		
        		ViewTreeObserver observer = zoomView.getViewTreeObserver();
       	     	observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
       	    	@Override
       	    	public void onGlobalLayout() {
       	    		EasyTouchDisplayActivity.this.zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
       	    		EasyTouchDisplayActivity.this.zoomView.smoothZoomTo(ratio, width/2.0f, height/2.0f);
       	    	}
       	        });
        	}
        }
	}
	
	
	/**
	 * Plays the tween4 animation on the hand picture. The hand is made visible when the animation
	 * starts and GONE when it ends, so the hint appears only while the animation runs, and again
	 * after each initZooming.
	 */
	private void animate() {
		final ImageView mano=((ImageView) this.findViewById(R.id.blinking_hand));
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.tween4);

		// Set animation listener
	   myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			mano.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			mano.setVisibility(View.GONE);
		}
	     });

	     // Apply animation to an ImageView
	     mano.startAnimation(myFadeInAnimation);
	}

}
