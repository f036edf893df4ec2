package com.quaveren.quaveren.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps on a ClipZoomView: a double tap zooms to the double-tap scale, or back to the minimum
 * scale when already zoomed in; a confirmed single tap goes to the view's SingleTabCallback.
 */
class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ClipZoomView zoomView;

	ZoomGestureListener(ClipZoomView zoomView) {
		this.zoomView = zoomView;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// A double tap during a running zoom is consumed without starting another.
		if (zoomView.animating || zoomView.getDrawable() == null) {
			return true;
		}
		float target = zoomView.getScale() < ClipZoomView.doubleScale
				? ClipZoomView.doubleScale : zoomView.minScale;
		zoomView.animating = true;
		zoomView.postDelayed(zoomView.new ZoomAnimator(target, e.getX(), e.getY()), 16);
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (zoomView.singleTabCallback != null) {
			return zoomView.singleTabCallback.onSingleTab();
		}
		return false;
	}
}
