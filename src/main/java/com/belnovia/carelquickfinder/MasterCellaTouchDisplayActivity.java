/*
 * Shows a touch-display help screen: tapping any pictured key or status icon opens a balloon
 * dialog with that control's image and the text that MainActivity.getKeyboardDescription returns
 * for a fixed index. The layout is chosen by orientation, and initZooming, run from onStart and
 * again after every rotation, wires the buttons of whichever layout is current. Each wiring pass
 * ends by scheduling a one-shot zoom of the ZoomView, sized by device class and orientation, and
 * by playing a fade on a hand image. initZooming must follow every setContentView, because the
 * fields and listeners point at views of the layout in place at that moment.
 */
package com.belnovia.carelquickfinder;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnovia.carelquickfinder.view.ZoomView;

public class MasterCellaTouchDisplayActivity extends TouchDisplayActivity
{
	/**
	 * Pan and zoom container found in the current layout. initZooming reassigns it on every call,
	 * and the deferred zoom in updateSchemaSize acts on it.
	 */
	protected ZoomView zoomView;
	/**
	 * Layout inside the zoomable area. It is looked up again with zoomView each time, so it always
	 * refers to the current layout.
	 */
	protected RelativeLayout contentMainView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
	    // Both layout variants must define every id that initZooming looks up; a missing id gives
	    // a null view, and the later setOnClickListener call throws NullPointerException.
	    setContentView(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
	    		? R.layout.activity_touch_display_mastercella_land : R.layout.activity_touch_display_mastercella);
	   
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Wiring happens here rather than in onCreate, so every return to the foreground re-finds
		// the views, replaces the click listeners, queues a new zoom and replays the hand
		// animation.
		initZooming();
	}
	
	/**
	 * Finds the zoom views, then gives each of 18 controls a listener. The ten status icons map to
	 * description indices 46 to 55 and the eight keys map to 38 to 45. Finally it queues the zoom
	 * and starts the hint animation.
	 */
	protected void initZooming() {
		zoomView = (ZoomView) findViewById(R.id.zoomable_area);
	    contentMainView = (RelativeLayout) findViewById(R.id.zoomable_content);
		
		Button icon_comp_onoff = (Button) findViewById(R.id.icon_comp_onoff);
		icon_comp_onoff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            // A new dialog is built on every tap and no reference is kept, so repeated taps
	            // stack separate balloons that each live until dismissed.
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            // The image and text views are looked up inside the dialog's own content, so the
	            // lookup only works after the dialog's setContentView above.
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_icon_compressor);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // Index 49 pairs the compressor picture with its description text. Every other
	            // listener follows the same pattern with its own drawable and index.
	            testo.setText(MainActivity.getKeyboardDescription(49));
	            
	            // Tapping outside the balloon closes it, and that is the only way the shown code
	            // dismisses these dialogs.
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});
		
		Button icon_fan_onoff = (Button) findViewById(R.id.icon_fan_onoff);
		icon_fan_onoff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_icon_fan);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // Fan icon, description index 50.
	            testo.setText(MainActivity.getKeyboardDescription(50));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});

		Button icon_haccp = (Button) findViewById(R.id.icon_display_haccp);
		icon_haccp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_icon_haccp);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // HACCP icon, description index 46, which is the lowest of the icon range.
	            testo.setText(MainActivity.getKeyboardDescription(46));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});

		Button icon_malfunction = (Button) findViewById(R.id.icon_malfunction_onoff);
		icon_malfunction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_icon_malfunction);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // Malfunction icon, description index 48.
	            testo.setText(MainActivity.getKeyboardDescription(48));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});

		Button icon_fanonoff = (Button) findViewById(R.id.icon_fanonoff);
		icon_fanonoff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_icon_fanonoff);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // This second fan icon uses a different view id and index (52) from the fan icon
	            // above, so the two must stay distinct in the layouts.
	            testo.setText(MainActivity.getKeyboardDescription(52));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});
		
		Button icon_auxlight = (Button) findViewById(R.id.icon_display_auxlight_onoff);
		icon_auxlight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_icon_auxlight);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // Auxiliary light icon, description index 53.
	            testo.setText(MainActivity.getKeyboardDescription(53));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});

		Button icon_defrost_onoff = (Button) findViewById(R.id.icon_defrost_onoff);
		icon_defrost_onoff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_icon_defrost);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // Defrost icon, description index 51.
	            testo.setText(MainActivity.getKeyboardDescription(51));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});
		
		Button icon_aux_onoff = (Button) findViewById(R.id.icon_aux_onoff);
		icon_aux_onoff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_icon_aux);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // Auxiliary output icon, description index 54.
	            testo.setText(MainActivity.getKeyboardDescription(54));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});

		Button icon_display_buzzer_onoff = (Button) findViewById(R.id.icon_display_buzzer_onoff);
		icon_display_buzzer_onoff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_icon_alarm);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // Buzzer icon shows the alarm picture, description index 47.
	            testo.setText(MainActivity.getKeyboardDescription(47));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});

		Button icon_display_timer_onoff = (Button) findViewById(R.id.icon_display_timer_onoff);
		icon_display_timer_onoff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_icon_timer);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // Timer icon, description index 55, which is the highest of the icon range.
	            testo.setText(MainActivity.getKeyboardDescription(55));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});

		Button btn_onoff = (Button) findViewById(R.id.btn_onoff);
		btn_onoff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_btn_power);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // Power key, description index 38, which starts the key range of 38 to 45.
	            testo.setText(MainActivity.getKeyboardDescription(38));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});

		Button btn_auxoutput = (Button) findViewById(R.id.btn_auxoutput);
		btn_auxoutput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_btn_auxoutput);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // Auxiliary output key, description index 39.
	            testo.setText(MainActivity.getKeyboardDescription(39));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});
		
		Button btn_set = (Button) findViewById(R.id.btn_set);
		btn_set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_btn_set);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // Set key, description index 40.
	            testo.setText(MainActivity.getKeyboardDescription(40));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});
		
		Button btn_aux = (Button) findViewById(R.id.btn_aux);
		btn_aux.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_btn_aux);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // Aux key, description index 41.
	            testo.setText(MainActivity.getKeyboardDescription(41));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});
		
		Button btn_haccp = (Button) findViewById(R.id.btn_haccp);
		btn_haccp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_btn_haccp);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // HACCP key, description index 42, separate from the HACCP icon's 46.
	            testo.setText(MainActivity.getKeyboardDescription(42));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});
		
		Button btn_prg = (Button) findViewById(R.id.btn_prg);
		btn_prg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_btn_prg);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // Program key, description index 43.
	            testo.setText(MainActivity.getKeyboardDescription(43));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});

		Button btn_up = (Button) findViewById(R.id.btn_up);
		btn_up.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_btn_up);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // Up key, description index 44.
	            testo.setText(MainActivity.getKeyboardDescription(44));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});

		Button btn_down = (Button) findViewById(R.id.btn_down);
		btn_down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Dialog dialogvittoria = new Dialog(MasterCellaTouchDisplayActivity.this , R.style.baloon_style);   
	            dialogvittoria.setContentView(R.layout.touch_display_baloon);
	            dialogvittoria.setTitle("");    
	            
	            ImageView icona = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
	            icona.setImageResource(R.drawable.mastercella_btn_down);
	            
	            EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
	            // Down key, description index 45, which closes the key range.
	            testo.setText(MainActivity.getKeyboardDescription(45));
	            
	            dialogvittoria.setCanceledOnTouchOutside(true);
	            dialogvittoria.show();
			}});
		
		
		// This call must come after zoomView is assigned above, because updateSchemaSize registers
		// its layout listener on that view.
		updateSchemaSize();
		// Started last, so the hint plays only once all controls are wired.
		animate();
	}
	
	/**
	 * Computes a zoom ratio from screen pixels, device class and orientation, then applies it on
	 * the next global layout pass, because the ZoomView has no measured size before layout. The
	 * zoom focus is always placed at half the screen width.
	 */
	protected void updateSchemaSize()
	{
		// le misure della "risoluzione" del monitor
		Display display = getWindowManager().getDefaultDisplay();
		// Width and height are the default display's pixel size in the current orientation. They
		// feed both the ratio and the zoom focus point.
		int width = display.getWidth();
		int height = display.getHeight();
		Log.i("schema", "W: "+width+" - H: "+height);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		// le misure di partenza dell'immagine da zoomare
		float w1=(float) (320.0 * metrics.density + 0.5);
		// 320 by 200 dp converted to pixels. The +0.5 is kept as a fraction because the result
		// stays a float. For example, density 2.0 gives w1 = 640.5 and h1 = 400.5.
		float h1=(float) (200.0 * metrics.density + 0.5);
		Log.i("schema", "w1: "+w1+" - h1: "+h1);
		
		// Tablets scale the schema against w1. Phones use a fixed 1.0 in portrait and a
		// height-based ratio in landscape.
		if(MainActivity.isTablet(getBaseContext())){
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{		
				// calcolo il rapporto di ridimensionamento da applicare all'immagine
				//zoom 1 : width di partenza (320) 
				//zoom 2 : dimensioni monitor * 80%
				final float ratio=(width*0.8f)/w1;

				// The listener is added on the observer obtained now, but it removes itself
				// through a freshly fetched observer, since the one held here may no longer be
				// alive by the time the callback runs.
				ViewTreeObserver vto = zoomView.getViewTreeObserver();
				// Copied into final locals so the anonymous listener can capture them.
				final int w2=width;
				final int h2=height;
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
				    @SuppressWarnings("deprecation")
					@Override 
				    public void onGlobalLayout() {
				        // Removing the listener first makes the zoom run once. Without this, every
				        // later layout pass would zoom again, including passes triggered by the
				        // zoom itself.
				        zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						Log.i("schema", "zoom: "+ratio+" - w2: "+w2+" - h2: "+h2);
						// Portrait tablet: the schema fills 80% of the width. For example, width
						// 1200 at density 2 gives 960 / 640.5 ≈ 1.50. The focus is placed a
						// quarter of the way down the screen.
						zoomView.smoothZoomTo(ratio, w2/2f, h2/4f);
				     }
				});
			}
			else
			{
				// calcolo il rapporto di ridimensionamento da applicare all'immagine
				//zoom 1 : width di partenza (320) 
				//zoom 2 : metà della larghezza del monitor
				final float ratio=(width/2f)/w1;

				ViewTreeObserver vto = zoomView.getViewTreeObserver();
				final int w2=width;
				final int h2=height;
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
				    @SuppressWarnings("deprecation")
					@Override 
				    public void onGlobalLayout() {
				        zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						Log.i("schema", "zoom: "+ratio+" - w2: "+w2+" - h2: "+h2);
						// Landscape tablet: the schema fills half the width. For example, width
						// 1920 at density 2 gives 960 / 640.5 ≈ 1.50. The focus is the screen
						// centre.
						zoomView.smoothZoomTo(ratio, w2/2f, h2/2f);
				     }
				});
			}
		}
		else
		{
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{		
				// Phone portrait applies no scaling. smoothZoomTo is still called, so the view
				// centres on the middle of the screen.
				final float ratio=1.0f;

				ViewTreeObserver vto = zoomView.getViewTreeObserver();
				final int w2=width;
				final int h2=height;
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
				    @SuppressWarnings("deprecation")
					@Override 
				    public void onGlobalLayout() {
				        zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						Log.i("schema", "zoom: "+ratio+" - w2: "+w2+" - h2: "+h2);
						zoomView.smoothZoomTo(ratio, w2/2f, h2/2f);
				     }
				});
			}
			else
			{
				// calcolo il rapporto di ridimensionamento da applicare all'immagine
				final float ratio=(width/2f)/height;

				ViewTreeObserver vto = zoomView.getViewTreeObserver();
				final int w2=width;
				final int h2=height;
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
				    @SuppressWarnings("deprecation")
					@Override 
				    public void onGlobalLayout() {
				        zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						Log.i("schema", "zoom: "+ratio+" - w2: "+w2+" - h2: "+h2);
						// Phone landscape divides half the width by the screen height rather than
						// by w1. For example, 1920 × 1080 gives 960 / 1080 ≈ 0.89, a slight zoom
						// out.
						zoomView.smoothZoomTo(ratio, w2/2f, h2/2f);
				     }
				});
			}

			
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.touch_display, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
	
	/**
	 * Shows the hand image while the tween4 animation runs and sets it to GONE at the end. After
	 * one run the hand is hidden and takes no layout space until animate runs again.
	 */
	private void animate()
	{
		final ImageView mano = (ImageView) findViewById(R.id.blinking_hand);
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.tween4);
        
		myFadeInAnimation.setAnimationListener(new AnimationListener(){

			@Override
			public void onAnimationStart(Animation arg0) {
				mano.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {}

			@Override
			public void onAnimationEnd(Animation arg0) {
				mano.setVisibility(View.GONE);
			}});
        
       // The listener is attached before the animation starts, so onAnimationStart makes the hand
       // visible even if the layout declares it hidden.
       mano.startAnimation(myFadeInAnimation);
     
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	  // Only portrait and landscape are handled; any other orientation value keeps the previous
	  // layout and its listeners.
	  if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) {
	    setContentView(R.layout.activity_touch_display_mastercella);	
		initZooming();
		// initZooming already ends with updateSchemaSize, so this call queues a second one-shot
		// layout listener, and smoothZoomTo is requested twice with the same ratio.
		updateSchemaSize();
	  }
	  else if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
	    setContentView(R.layout.activity_touch_display_mastercella_land);
		initZooming();
		updateSchemaSize();
	  }
	}
}
