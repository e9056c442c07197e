/*
 * Checks that the zoomable area over the first keyboard maps touches to the keys it draws. After a
 * zoom, a tap where the SET key is drawn reaches it. A two-finger spread zooms about its midpoint,
 * and a one-finger drag pans without pressing anything. Whether the key was pressed is read from
 * the help dialog it opens. The static time field makes each event later than the one before, so
 * gestures keep their order across helpers.
 */
package com.belnovia.carelquickfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belnovia.carelquickfinder.view.ZoomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZoomViewTest {

	/**
	 * Event time, raised by 50 ms per event, while every event keeps a down time of 1000.
	 */
	private static long time = 1000;

	/** One touch event with a finger at each (x, y) pair. */
	private static void touch(View view, int action, float... xy) {
		int fingers = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		time += 50;
		// Pointer ids follow finger order. After the coordinates come meta state and button state
		// of 0, x and y precision of 1, then device id, edge flags, source and flags all 0.
		view.dispatchTouchEvent(MotionEvent.obtain(1000, time, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** True when the last tap opened the balloon of the easy keyboard's SET key. */
	private static boolean setKeyExplained() {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog balloon = ShadowDialog.getLatestDialog();
		// The reset means the next check sees only a dialog opened after this one.
		ShadowDialog.reset();
		return balloon != null && shadowOf(((ImageView) balloon.findViewById(R.id.icona_illustrativa)).getDrawable())
				.getCreatedFromResId() == R.drawable.easy_btn_set;
	}

	@Test
	public void tapsReachTheKeysWhereTheZoomDrawsThem() {
		Activity keyboard = KeyboardTest.keyboard(0).get();
		ZoomView zoom = (ZoomView) keyboard.findViewById(R.id.zoomable_area);
		View set = keyboard.findViewById(R.id.btn_set);
		// The key's centre in unzoomed coordinates. beside is three quarters of a key width, which
		// falls outside the key at scale 1 but inside it once the key is doubled about its centre.
		// For a key 40 wide, beside is 30, and at scale 2 the tap maps to 15 from the centre,
		// inside the half width of 20.
		float x = set.getLeft() + set.getWidth() / 2f, y = set.getTop() + set.getHeight() / 2f;
		float beside = set.getWidth() * 0.75f;
		ShadowDialog.reset();

		// Zooming to 2 about (0, 0) doubles every coordinate, so the key's centre is drawn at (2x,
		// 2y); idling for a second lets the smooth zoom finish.
		zoom.smoothZoomTo(2, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tap(zoom, 2 * x, 2 * y);
		assertTrue(setKeyExplained());
		zoom.smoothZoomTo(1, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		tap(zoom, x + beside, y);
		assertFalse(setKeyExplained());

		// two fingers spread about the key: it doubles in size where it is
		touch(zoom, MotionEvent.ACTION_DOWN, x - 20, y);
		// The second finger goes down with pointer index 1 packed into the action. The fingers
		// then move from 40 apart to 80 apart about (x, y), a scale of 2 centred on the key.
		touch(zoom, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
		touch(zoom, MotionEvent.ACTION_MOVE, x - 40, y, x + 40, y);
		touch(zoom, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 40, y, x + 40, y);
		touch(zoom, MotionEvent.ACTION_UP, x - 40, y);
		// Lifting the fingers after the pinch must not press the key.
		assertFalse(setKeyExplained());
		tap(zoom, x + beside, y);
		assertTrue(setKeyExplained());

		// a finger that drags pans and presses nothing
		touch(zoom, MotionEvent.ACTION_DOWN, x, y);
		// The 100-pixel drag counts as a pan, so the up event presses no key.
		touch(zoom, MotionEvent.ACTION_MOVE, x - 100, y);
		touch(zoom, MotionEvent.ACTION_UP, x - 100, y);
		assertFalse(setKeyExplained());
	}
}
