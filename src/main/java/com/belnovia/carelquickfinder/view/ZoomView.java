package com.belnovia.carelquickfinder.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout that shows its content zoomed and panned: two fingers pinch the zoom, one finger drags
 * the zoomed content, and a tap still reaches the view of the content drawn under the finger.
 */
public class ZoomView extends FrameLayout {
	private static final float MIN_ZOOM = 0.5f;
	private static final float MAX_ZOOM = 4f;
	private static final long SMOOTH_ZOOM_MILLIS = 300;

	private float zoom = 1f;
	// Point of the content drawn at the top-left corner of this view, in unzoomed pixels.
	private float offsetX;
	private float offsetY;

	private final int touchSlop;
	private float lastX;
	private float lastY;
	private float lastSpan;
	// Once a touch pans or pinches, the rest of it no longer reaches the content.
	private boolean dragging;
	private ValueAnimator zoomAnimator;

	public ZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Animates the zoom to the given factor (from a half to four times), keeping the content
	 * under the point (x, y) of this view in place.
	 */
	public void smoothZoomTo(float targetZoom, final float x, final float y) {
		// A new zoom cancels the running one. The new one starts from the current zoom, so the
		// picture does not jump.
		if (zoomAnimator != null)
			zoomAnimator.cancel();
		zoomAnimator = ValueAnimator.ofFloat(zoom, clampZoom(targetZoom));
		zoomAnimator.setDuration(SMOOTH_ZOOM_MILLIS);
		zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				zoomAbout((Float) animation.getAnimatedValue(), x, y);
			}
		});
		zoomAnimator.start();
	}

	private static float clampZoom(float value) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, value));
	}

	private void zoomAbout(float newZoom, float x, float y) {
		newZoom = clampZoom(newZoom);
		// Keeps the content point under (x, y) fixed, because x / zoom + offsetX is the same
		// before and after. Going from zoom 1 to 2 at x 100 adds 50 to offsetX.
		offsetX += x / zoom - x / newZoom;
		offsetY += y / zoom - y / newZoom;
		zoom = newZoom;
		// panBy(0, 0) only clamps the offset again for the new zoom and redraws.
		panBy(0, 0);
	}

	/**
	 * Moves the content by (dx, dy) pixels of the screen: zoomed in, its edges never come inside
	 * this view; zoomed out, they never leave it.
	 */
	private void panBy(float dx, float dy) {
		// Screen pixels are divided by zoom to get unzoomed ones. Dragging right lowers the
		// offset, which shows more of the content's left side.
		offsetX = clampOffset(offsetX - dx / zoom, getWidth());
		offsetY = clampOffset(offsetY - dy / zoom, getHeight());
		invalidate();
	}

	private float clampOffset(float offset, int size) {
		// limit is the offset that lines the content's far edge up with the view's. On a 400-pixel
		// width at zoom 2 it is 200, giving offsets 0..200. At zoom 0.5 it is -400, giving
		// -400..0.
		float limit = size * (1 - 1 / zoom);
		return Math.max(Math.min(0, limit), Math.min(Math.max(0, limit), offset));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// Scale comes before translate, so the unzoomed offset moves the picture by offset × zoom
		// screen pixels. touch mapping at the end of dispatchTouchEvent relies on this order.
		canvas.scale(zoom, zoom);
		canvas.translate(-offsetX, -offsetY);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		// Every touch starts undragged, and the DOWN still falls through to the content.
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDragging(ev);
			lastSpan = span(ev);
			// A second finger ends the content's touch at once, even before any move. The pinch
			// span starts from here so the first MOVE does not jump.
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger left on the screen goes on dragging from where it is
			int left = ev.getActionIndex() == 0 ? 1 : 0;
			lastX = ev.getX(left);
			lastY = ev.getY(left);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (ev.getPointerCount() > 1) {
				float span = span(ev);
				// lastSpan is 0 when both fingers were on one point. Skipping that MOVE avoids
				// dividing by zero.
				if (lastSpan > 0)
					zoomAbout(zoom * span / lastSpan, (ev.getX(0) + ev.getX(1)) / 2, (ev.getY(0) + ev.getY(1)) / 2);
				lastSpan = span;
				return true;
			}
			// One finger turns into a drag only after moving more than the touch slop from where
			// it went down. Taps and small jitters still reach the content.
			if (!dragging && Math.hypot(ev.getX() - lastX, ev.getY() - lastY) > touchSlop)
				startDragging(ev);
			if (dragging) {
				panBy(ev.getX() - lastX, ev.getY() - lastY);
				lastX = ev.getX();
				lastY = ev.getY();
			}
			break;
		}
		if (dragging)
			return true;
		// the content gets the touch at the point of the content drawn under the finger
		MotionEvent contentEvent = MotionEvent.obtain(ev);
		// A copy is moved and recycled, so ev itself keeps the screen coordinates.
		contentEvent.setLocation(ev.getX() / zoom + offsetX, ev.getY() / zoom + offsetY);
		boolean handled = super.dispatchTouchEvent(contentEvent);
		contentEvent.recycle();
		return handled;
	}

	private void startDragging(MotionEvent ev) {
		if (dragging)
			return;
		dragging = true;
		// The children that saw the DOWN get one ACTION_CANCEL per touch, and after that nothing.
		// The dragging check above stops a second one.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	private static float span(MotionEvent ev) {
		return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
	}
}
