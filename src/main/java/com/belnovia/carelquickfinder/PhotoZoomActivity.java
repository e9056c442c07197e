/*
 * Shows the drawable whose id is held in the static MainActivity.currentResourcePhoto inside a
 * ZoomView, so the picture can be panned and zoomed; that static must be set before this activity
 * starts.
 */
package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnovia.carelquickfinder.view.ZoomView;

public class PhotoZoomActivity extends Activity
{
	protected ZoomView zoomView;
	protected RelativeLayout contentMainView;
	protected ImageView zoomableBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_photo_zoom);
	    
		zoomView = (ZoomView) findViewById(R.id.zoomable_area);
	    contentMainView = (RelativeLayout) findViewById(R.id.zoomable_content);
		// The id is read once at creation, so changing currentResourcePhoto later does not update
		// a screen that is already open.
		zoomableBackground = (ImageView) findViewById(R.id.zoomable_background);
		
		//imposta l'immagine corrente
		zoomableBackground.setImageResource(MainActivity.currentResourcePhoto);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo_zoom, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
}
