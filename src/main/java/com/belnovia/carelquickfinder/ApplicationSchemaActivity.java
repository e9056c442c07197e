/*
 * Shows a schema image for the chosen application and component, with a button and a blinking
 * highlight laid over it; tapping the button opens FamilyActivity. updateSchemaSize does all the
 * work. It reloads the layout and picks the image and the button and highlight geometry from
 * ApplicationsListActivity.activeApplication and ApplicationDetailActivity.currentComponent. It
 * also sets CarelCodesActivity.activeFamily for the next screen, then sets the zoom and starts the
 * highlight animation. It runs on every onStart and again on an orientation change.
 */
package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnovia.carelquickfinder.view.ZoomView;

public class ApplicationSchemaActivity extends Activity {
	protected ZoomView zoomView;

	/**
	 * Scales by densityDpi/160 and truncates the result. For example, at 240 dpi the factor is
	 * 1.5, so 51 dp gives 76 px.
	 */
	protected int convertDp2Px(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float factor = ((float) displayMetrics.densityDpi) / 160;
		return (int) (dp * factor);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onStart rebuilds this layout through updateSchemaSize, so the views are wired up there
		// rather than here.
		setContentView(R.layout.activity_application_schema);

	}

	@Override
	protected void onStart() {
		super.onStart();
		updateSchemaSize();
	}

	public void updateSchemaSize() {
		// Resetting the content view gives fresh views on each call, so the geometry, listener,
		// zoom and animation below are applied to new views. Any zoom from an earlier call is
		// lost.
		setContentView(R.layout.activity_application_schema);

		zoomView = (ZoomView) findViewById(R.id.zoomable_area);
		ImageView schema = (ImageView) findViewById(R.id.zoomable_background);
		ImageView blink = (ImageView) findViewById(R.id.btn_blinking);
		RelativeLayout.LayoutParams blink_params = (RelativeLayout.LayoutParams) blink
				.getLayoutParams();
		Button btn = (Button) findViewById(R.id.btn_controller);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn
				.getLayoutParams();

		// Outer switch is the application, inner switch is the component. Component 1 selects the
		// ir33 schema and sets family 1, and other components select the easy schema and set
		// family 0. Only the default application has a component 2, which selects MasterCella and
		// sets family 3. All margins and sizes are in dp.
		switch (ApplicationsListActivity.activeApplication) {
		case 1:
			switch (ApplicationDetailActivity.currentComponent) {
			case 1:
				schema.setImageResource(R.drawable.schema_armadirefrigerati_ir33);
				// In every branch except MasterCella, the highlight is 20 dp larger than the
				// button's width and sits 10 dp further left, which centres it horizontally on the
				// button. Here the button centre is 212 + 51/2 = 237.5 and the highlight centre is
				// 202 + 71/2 = 237.5.
				params.setMargins(convertDp2Px(212), convertDp2Px(28), 0, 0);
				params.width = convertDp2Px(51);
				params.height = convertDp2Px(26);
				blink_params.setMargins(convertDp2Px(202), convertDp2Px(6), 0, 0);
				blink_params.width = convertDp2Px(71);
				blink_params.height = convertDp2Px(71);
				CarelCodesActivity.activeFamily = 1;
				break;
			default:
				schema.setImageResource(R.drawable.schema_armadirefrigerati_easy);
				params.setMargins(convertDp2Px(212), convertDp2Px(28), 0, 0);
				params.width = convertDp2Px(51);
				params.height = convertDp2Px(26);
				blink_params.setMargins(convertDp2Px(202), convertDp2Px(6), 0, 0);
				blink_params.width = convertDp2Px(71);
				blink_params.height = convertDp2Px(71);
				CarelCodesActivity.activeFamily = 0;
				break;
			}
			break;
		case 2:
			switch (ApplicationDetailActivity.currentComponent) {
			case 1:
				schema.setImageResource(R.drawable.schema_banchirefrigerati_ir33);
				params.setMargins(convertDp2Px(46), convertDp2Px(160), 0, 0);
				params.width = convertDp2Px(54);
				params.height = convertDp2Px(27);
				blink_params.setMargins(convertDp2Px(36), convertDp2Px(137), 0, 0);
				blink_params.width = convertDp2Px(74);
				blink_params.height = convertDp2Px(74);
				CarelCodesActivity.activeFamily = 1;
				break;
			default:
				schema.setImageResource(R.drawable.schema_banchirefrigerati_easy);
				params.setMargins(convertDp2Px(54), convertDp2Px(152), 0, 0);
				params.width = convertDp2Px(54);
				params.height = convertDp2Px(27);
				blink_params.setMargins(convertDp2Px(44), convertDp2Px(129), 0, 0);
				blink_params.width = convertDp2Px(74);
				blink_params.height = convertDp2Px(74);
				CarelCodesActivity.activeFamily = 0;
				break;
			}
			break;
		case 3:
			switch (ApplicationDetailActivity.currentComponent) {
			case 1:
				schema.setImageResource(R.drawable.schema_bottlecooler_ir33);
				params.setMargins(convertDp2Px(210), convertDp2Px(34), 0, 0);
				params.width = convertDp2Px(63);
				params.height = convertDp2Px(32);
				blink_params.setMargins(convertDp2Px(200), convertDp2Px(9), 0, 0);
				blink_params.width = convertDp2Px(83);
				blink_params.height = convertDp2Px(83);
				CarelCodesActivity.activeFamily = 1;
				break;
			default:
				schema.setImageResource(R.drawable.schema_bottlecooler_easy);
				params.setMargins(convertDp2Px(221), convertDp2Px(146), 0, 0);
				params.width = convertDp2Px(63);
				params.height = convertDp2Px(32);
				blink_params.setMargins(convertDp2Px(211), convertDp2Px(121), 0, 0);
				blink_params.width = convertDp2Px(83);
				blink_params.height = convertDp2Px(83);
				CarelCodesActivity.activeFamily = 0;
				break;
			}
			break;
		default:
			switch (ApplicationDetailActivity.currentComponent) {
			case 1:
				schema.setImageResource(R.drawable.schema_cellafrigorifera_ir33);
				params.setMargins(convertDp2Px(16), convertDp2Px(99), 0, 0);
				params.width = convertDp2Px(37);
				params.height = convertDp2Px(17);
				blink_params.setMargins(convertDp2Px(6), convertDp2Px(79), 0, 0);
				blink_params.width = convertDp2Px(57);
				blink_params.height = convertDp2Px(57);
				CarelCodesActivity.activeFamily = 1;
				break;
			case 2:
				schema.setImageResource(R.drawable.schema_cellafrigorifera_mastercella);
				params.setMargins(convertDp2Px(9), convertDp2Px(83), 0, 0);
				params.width = convertDp2Px(63);
				params.height = convertDp2Px(72);
				blink_params.setMargins(convertDp2Px(0), convertDp2Px(76), 0,0);
				blink_params.width = convertDp2Px(83);
				blink_params.height = convertDp2Px(83);
				CarelCodesActivity.activeFamily = 3;
				break;
			default:
				schema.setImageResource(R.drawable.schema_cellafrigorifera_easy);
				params.setMargins(convertDp2Px(17), convertDp2Px(101), 0, 0);
				params.width = convertDp2Px(37);
				params.height = convertDp2Px(17);
				blink_params.setMargins(convertDp2Px(7), convertDp2Px(81), 0, 0);
				blink_params.width = convertDp2Px(57);
				blink_params.height = convertDp2Px(57);
				CarelCodesActivity.activeFamily = 0;
				break;
			}
			break;
		}

		// The params objects were changed in place, so they are set back on the views here for the
		// new margins and sizes to take effect.
		blink.setLayoutParams(blink_params);
		btn.setLayoutParams(params);

		btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intGo2Family = new Intent(
						ApplicationSchemaActivity.this, FamilyActivity.class);
				startActivity(intGo2Family);
				
			}
		});
		
		// Only tablets get a computed zoom; other devices get zoom 1 in the else branch.
		if (MainActivity.isTablet(getBaseContext())) {
			Display display = getWindowManager().getDefaultDisplay();
			final int width = display.getWidth();
			final int height = display.getHeight();
			Log.i("schema", "W: " + width + " - H: " + height);
			
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			// Converts 320 dp to pixels, rounded by the +0.5. At density 2.0 this gives 640.5.
			float w1 = (float) (320 * displayMetrics.density + 0.5);
			float h1 = (float) (256 * displayMetrics.density + 0.5);
			  
			Log.i("schema", "w1: " + w1 + " - h1: " + h1);
			
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				// Dividing the int width by the float w1 gives a float result. For example, 1600 /
				// 640.5 is about 2.50.
				final float ratio = width / w1;
				// The zoom runs on the first global layout, after the view has been laid out. The
				// listener removes itself so the zoom is applied only once.
				ViewTreeObserver observer = zoomView.getViewTreeObserver();
				observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						zoomView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						Log.i("schema", "zoom: " + ratio + " - w2: " + width + " - h2: " + height);
						zoomView.smoothZoomTo(ratio, width / 2.0F, height / 2.0F);
					}
				});

			} else {

				// Both values are cast so the division is not done in integers. For example, 2560
				// / 1600 gives 1.6 rather than 1.
				final float ratio = (float) width / (float) height;
				ViewTreeObserver observer = zoomView.getViewTreeObserver();
				observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						zoomView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						Log.i("schema", "zoom: " + ratio + " - w2: " + width + " - h2: " + height);
						zoomView.smoothZoomTo(ratio, width / 2.0F, height / 2.0F);
					}
				});
			}
		} else {
			// Applied at once, with no wait for layout.
			zoomView.smoothZoomTo(1, 0, 0);
		}
		animate();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.application_schema, menu);
		return true;
	}

	/**
	 * Looks up the highlight view again, so it must run after setContentView; it then starts the
	 * R.anim.tween animation on it.
	 */
	private void animate() {

		ImageView mano = (ImageView) findViewById(R.id.btn_blinking);

		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.tween);

		mano.startAnimation(myFadeInAnimation);
	}
	
	/**
	 * For portrait or landscape, it rebuilds the whole screen through updateSchemaSize so the
	 * geometry and zoom follow the new orientation. Other orientation values leave the screen as
	 * it is.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.activity_touch_display_easy);
			updateSchemaSize();
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.activity_touch_display_easy_land);
			updateSchemaSize();
		}
	}
}
