package com.quaveren.quaveren.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures on an ImageShowZoomView: a double tap zooms in to the double-tap scale or back out to
 * the fitted scale, a fling keeps a zoomed image moving, and a confirmed single tap goes to the
 * view's SingleTabCallback.
 */
class ZoomGestureListener2 extends GestureDetector.SimpleOnGestureListener {
	final ImageShowZoomView zoomView;

	ZoomGestureListener2(ImageShowZoomView zoomView) {
		this.zoomView = zoomView;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (zoomView.isAnimating || zoomView.getDrawable() == null) {
			return true;
		}
		float target = zoomView.getScale() < zoomView.doubleTapScale
				? zoomView.doubleTapScale : zoomView.minScale;
		zoomView.isAnimating = true;
		zoomView.postDelayed(zoomView.new ZoomAnimator(target, e.getX(), e.getY()), 16);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only a zoomed image can be flung; at the fitted scale the parent may page instead.
		if (zoomView.isAnimating || zoomView.getScale() <= zoomView.minScale) {
			return false;
		}
		if (zoomView.flingRunnable != null) {
			zoomView.flingRunnable.cancelFling();
		}
		zoomView.flingRunnable = zoomView.new Fling(zoomView.getContext());
		// Scroller coordinates run opposite to the finger, hence the negated velocities.
		zoomView.flingRunnable.startFling(zoomView.getWidth(), zoomView.getHeight(),
				(int) -velocityX, (int) -velocityY);
		zoomView.post(zoomView.flingRunnable);
		// False lets the lift reach the view's own touch handling, which resets its drag state.
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (zoomView.singleTapCallback != null) {
			return zoomView.singleTapCallback.onSingleTab();
		}
		return false;
	}
}
