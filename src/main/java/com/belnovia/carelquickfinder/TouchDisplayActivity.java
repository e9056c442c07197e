/*
 * Shows a zoomable display layout and starts an animation on a hand image as soon as the screen is
 * created. The zoom view and its content are looked up once and kept in fields, and animate runs
 * once from onCreate.
 */
package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnovia.carelquickfinder.view.ZoomView;

public class TouchDisplayActivity extends Activity {

	protected ZoomView zoomView;
	protected RelativeLayout contentMainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touch_display);

		zoomView = (ZoomView) findViewById(R.id.zoomable_area);
		contentMainView = (RelativeLayout) findViewById(R.id.zoomable_content);
		animate();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.touch_display, menu);
		return true;
	}

	private void animate(){
		ImageView mano = (ImageView) findViewById(R.id.blinking_hand);
		// The animation resource is loaded on each call and started on the hand image right after
		// setContentView, so the hand is animated from the first frame shown.
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.tween);
		mano.startAnimation(myFadeInAnimation);
	}
}
