/*
 * Shows a zoomable picture of a controller's touch display, where each icon and key opens a small
 * balloon dialog with that element's image and a description text. onCreate inflates the layout
 * for the current orientation, and each onStart runs initZooming. initZooming binds the views,
 * attaches the balloon listeners, then calls updateSchemaSize and animate. updateSchemaSize waits
 * for the first layout pass before zooming zoomView, because sizes are unknown until then. On a
 * configuration change the layout is swapped and the same setup runs on the new views, so the
 * fields always point into the layout currently on screen.
 */
package com.belnovia.carelquickfinder;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

public class Ir33TouchDisplayActivity extends TouchDisplayActivity {

	/**
	 * Container whose smoothZoomTo sets the zoom. It is reassigned by every initZooming call, so
	 * the layout listeners in updateSchemaSize act on the view of the current layout.
	 */
	protected ZoomView zoomView;
	protected RelativeLayout contentMainView;

	/**
	 * Must run after setContentView, since every findViewById here searches the current content
	 * view and a missing id would give null. Every listener below follows one pattern: a fresh
	 * balloon Dialog built from touch_display_baloon, given one drawable and the text returned by
	 * MainActivity.getKeyboardDescription for a fixed index.
	 */
	protected void initZooming() {
		zoomView = (ZoomView) findViewById(R.id.zoomable_area);
		contentMainView = (RelativeLayout) findViewById(R.id.zoomable_content);

		Button icon_comp_onoff = (Button) findViewById(R.id.icon_comp_onoff);
		icon_comp_onoff.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A new Dialog is built on every tap; nothing is cached or reused between taps.
				final Dialog dialogvittoria = new Dialog(Ir33TouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView icona_illustrativa = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
				icona_illustrativa.setImageResource(R.drawable.ir33_icon_compressor);

				EditText testo = (EditText) dialogvittoria.findViewById(R.id.testo_illustrativo);
				// Index 17 chooses this element's text; every listener passes its own index, so
				// changing one index changes only that balloon.
				testo.setText(MainActivity.getKeyboardDescription(17));

				// Lets a tap outside the balloon close it, besides the back key that a Dialog
				// accepts by default.
				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});

		// Same balloon pattern as above; only the drawable and index 18 differ.
		Button icon_fan_onoff = (Button) findViewById(R.id.icon_fan_onoff);
		icon_fan_onoff.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dialogvittoria = new Dialog(Ir33TouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView icona_illustrativa = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
				icona_illustrativa.setImageResource(R.drawable.ir33_icon_fan);

                EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
                testo.setText(MainActivity.getKeyboardDescription(18));

				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});


		// Same pattern, using the defrost icon drawable and index 19.
		Button icon_defrost_onoff = (Button) findViewById(R.id.icon_defrost_onoff);
		icon_defrost_onoff.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dialogvittoria = new Dialog(Ir33TouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView icona_illustrativa = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
				icona_illustrativa.setImageResource(R.drawable.ir33_icon_defrost);

                EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
                testo.setText(MainActivity.getKeyboardDescription(19));

				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});

		// Same pattern with index 22.
		Button icon_aux_onoff = (Button) findViewById(R.id.icon_aux_onoff);
		icon_aux_onoff.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dialogvittoria = new Dialog(Ir33TouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView icona_illustrativa = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
				icona_illustrativa.setImageResource(R.drawable.ir33_icon_aux);

                EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
                testo.setText(MainActivity.getKeyboardDescription(22));

				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});

		// This button shows the ir33_icon_alarm drawable, with index 15.
		Button icon_display_buzzer_onoff = (Button) findViewById(R.id.icon_display_buzzer_onoff);
		icon_display_buzzer_onoff.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dialogvittoria = new Dialog(Ir33TouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView icona_illustrativa = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
				icona_illustrativa.setImageResource(R.drawable.ir33_icon_alarm);

                EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
                testo.setText(MainActivity.getKeyboardDescription(15));

				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});

		Button icon_malfunction_onoff = (Button) findViewById(R.id.icon_malfunction_onoff);
		icon_malfunction_onoff.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dialogvittoria = new Dialog(Ir33TouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView icona_illustrativa = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
				icona_illustrativa.setImageResource(R.drawable.ir33_icon_malfunction);

                EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
                testo.setText(MainActivity.getKeyboardDescription(16));

				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});

		// Same pattern with index 37; the indices are not consecutive, so each must be kept with
		// its own button.
		Button icon_display_timer_onoff = (Button) findViewById(R.id.icon_display_timer_onoff);
		icon_display_timer_onoff.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dialogvittoria = new Dialog(Ir33TouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView icona_illustrativa = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
				icona_illustrativa.setImageResource(R.drawable.ir33_icon_timer);

                EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
                testo.setText(MainActivity.getKeyboardDescription(37));

				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});

		Button icon_display_auxlight_onoff = (Button) findViewById(R.id.icon_display_auxlight_onoff);
		icon_display_auxlight_onoff.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dialogvittoria = new Dialog(Ir33TouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView icona_illustrativa = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
				icona_illustrativa.setImageResource(R.drawable.ir33_icon_auxlight);

                EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
                testo.setText(MainActivity.getKeyboardDescription(35));

				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});

		Button icon_display_fan_onoff = (Button) findViewById(R.id.icon_display_fan_onoff);
		icon_display_fan_onoff.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dialogvittoria = new Dialog(Ir33TouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView icona_illustrativa = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
				icona_illustrativa.setImageResource(R.drawable.ir33_icon_fanonoff);

                EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
                testo.setText(MainActivity.getKeyboardDescription(34));

				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});

		// Same pattern with index 14.
		Button icon_display_haccp = (Button) findViewById(R.id.icon_display_haccp);
		icon_display_haccp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dialogvittoria = new Dialog(Ir33TouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView icona_illustrativa = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
				icona_illustrativa.setImageResource(R.drawable.ir33_icon_haccp);

                EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
                testo.setText(MainActivity.getKeyboardDescription(14));

				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});

		// This listener shows the ir33_btn_prg drawable with index 10; the image follows the
		// drawable set here, not the button id.
		Button btn_onoff = (Button) findViewById(R.id.btn_onoff);
		btn_onoff.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dialogvittoria = new Dialog(Ir33TouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView icona_illustrativa = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
				icona_illustrativa.setImageResource(R.drawable.ir33_btn_prg);

                EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
                testo.setText(MainActivity.getKeyboardDescription(10));

				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});

		// Key balloons use the same layout and style as the icon balloons; only the drawable and
		// the index (13 here) differ.
		Button btn_set = (Button) findViewById(R.id.btn_set);
		btn_set.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dialogvittoria = new Dialog(Ir33TouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView icona_illustrativa = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
				icona_illustrativa.setImageResource(R.drawable.ir33_btn_set);

                EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
                testo.setText(MainActivity.getKeyboardDescription(13));

				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});

		Button btn_aux = (Button) findViewById(R.id.btn_aux);
		btn_aux.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dialogvittoria = new Dialog(Ir33TouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView icona_illustrativa = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
				icona_illustrativa.setImageResource(R.drawable.ir33_btn_aux);

                EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
                testo.setText(MainActivity.getKeyboardDescription(11));

				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});

		Button btn_defrost = (Button) findViewById(R.id.btn_defrost);
		btn_defrost.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dialogvittoria = new Dialog(Ir33TouchDisplayActivity.this, R.style.baloon_style);
				dialogvittoria.setContentView(R.layout.touch_display_baloon);
				dialogvittoria.setTitle("");
				ImageView icona_illustrativa = (ImageView) dialogvittoria.findViewById(R.id.icona_illustrativa);
				icona_illustrativa.setImageResource(R.drawable.ir33_btn_def);

                EditText testo = (EditText)dialogvittoria.findViewById(R.id.testo_illustrativo);
                testo.setText(MainActivity.getKeyboardDescription(12));

				dialogvittoria.setCanceledOnTouchOutside(true);
				dialogvittoria.show();
			}
		});

		// Runs after zoomView is bound above, because updateSchemaSize registers its listeners on
		// it. animate needs blinking_hand from the same layout.
		updateSchemaSize();
		animate();
	}

	/**
	 * Works out a zoom ratio from the display size in pixels and a 320 by 200 dp schema. The zoom
	 * itself is deferred to onGlobalLayout, because the view has no measured size yet. Each
	 * listener removes itself first, so it zooms only once per registration.
	 */
	protected void updateSchemaSize() {
		Display display = getWindowManager().getDefaultDisplay();
		// Pixel size of the whole display, as returned by these deprecated Display getters, not
		// the size of zoomView.
		final int width = display.getWidth();
		final int height = display.getHeight();

		final float DEFAULT_SIZE_X = 320;
		final float DEFAULT_SIZE_Y = 200;

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts dp to pixels, adding 0.5 to round. With density 2.0 that gives 320 × 2 + 0.5 =
		// 640.5.
		float schemaWidth = (float) (DEFAULT_SIZE_X * metrics.density + 0.5);
		float schemaHeight = (float) (DEFAULT_SIZE_Y * metrics.density + 0.5);

		float zoomRatio;

		// Four cases: tablet portrait, tablet landscape, phone portrait and phone landscape. Only
		// the ratio and the focus height change between them.
		if (MainActivity.isTablet(getBaseContext())) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// width is an int divided by a float, so the division is done in floats. With
				// width 1200 and schemaWidth 640.5 the ratio is about 1.87, which stretches the
				// schema across the screen width.
				zoomRatio = width / schemaWidth;

				ViewTreeObserver vto = zoomView.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						// In tablet portrait the zoom focuses at a quarter of the display height
						// rather than the middle, so the upper part of the schema stays in view.
						zoomView.smoothZoomTo(zoomRatio, width / 2.0F, height / 4.0F);
					}
				});
			} else {
				// Tablet landscape uses the same width-based ratio, but centres the focus
				// vertically.
				zoomRatio = width / schemaWidth;

				ViewTreeObserver vto = zoomView.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						zoomView.smoothZoomTo(zoomRatio, width / 2.0F, height / 2.0F);
					}
				});
			}
		} else {
			// Phone portrait ignores the schema size and zooms to 1 at the screen centre.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				ViewTreeObserver vto = zoomView.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						zoomView.smoothZoomTo(1, width / 2.0F, height / 2.0F);
					}
				});
			} else {
				// The cast makes the division happen in floats. Without it, 1920 / 1080 would be
				// the integer 1; with it the result is about 1.78.
				zoomRatio = (float) width / height;

				ViewTreeObserver vto = zoomView.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						zoomView.smoothZoomTo(zoomRatio, width / 2.0F, height / 2.0F);
					}
				});
			}
		}

	}

	/**
	 * Inflates the layout of the current orientation. onConfigurationChanged swaps it when the
	 * orientation changes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first, as Android requires super.onCreate before the activity is set up.
		super.onCreate(savedInstanceState);

		setContentView(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? R.layout.activity_touch_display_ir33_land : R.layout.activity_touch_display_ir33);
	}


	@Override
	protected void onStart() {
		// onStart runs each time the activity becomes visible again, so listeners are rebound and
		// the zoom and hand animation replay after every return to the foreground.
		super.onStart();

		initZooming();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.touch_display, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	/**
	 * Plays the tween4 animation on the blinking hand: it shows the hand when the animation starts
	 * and hides it with GONE when it ends. The hand stays hidden until animate is called again
	 * through initZooming.
	 */
	private void animate() {
		final ImageView mano = (ImageView) findViewById(R.id.blinking_hand);
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.tween4);
		myFadeInAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Makes the hand visible even if a previous run left it GONE.
				mano.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE also frees the hand's layout space, not just hides it.
				mano.setVisibility(View.GONE);
			}
		});
		// Starting the animation triggers onAnimationStart, which makes the hand visible.
		mano.startAnimation(myFadeInAnimation);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// When this callback is delivered the activity is not recreated, so the layout for the new
		// orientation has to be set here.
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// setContentView replaces the whole view hierarchy, so the old buttons and zoomView
			// are detached. initZooming must run again to bind listeners and fields to the new
			// views.
			setContentView(R.layout.activity_touch_display_ir33);

			initZooming();
			updateSchemaSize();
        } else
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Same swap as the portrait branch, using the landscape layout that onCreate picks
                // for landscape.
                setContentView(R.layout.activity_touch_display_ir33_land);

                initZooming();
                updateSchemaSize();
            }
	}

}
