package com.belnovia.carelquickfinder.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink and fade while they are swiped away from the centre; the page at rest is shown
 * whole.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	public void transformPage(View page, float position) {
		// position is -1 for the page just left of the screen, 0 for the current one, 1 for the
		// page just right of it.
		if (position < -1 || position > 1) {
			// Pages beyond one screen are hidden but keep the scale they last had.
			page.setAlpha(0);
			return;
		}
		// Scale never drops below MIN_SCALE. At position ±0.1 the scale is 0.9 and alpha is 0.5 +
		// 0.05 / 0.15 × 0.5 ≈ 0.67. From ±0.15 outward both stay at 0.85 and 0.5.
		float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
	}
}
