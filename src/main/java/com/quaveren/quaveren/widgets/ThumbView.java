package com.quaveren.quaveren.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Thumbnail image that tells a tap from a long press itself: holding still for the long-press
 * timeout runs ThumbLongPressRunnable, and the lift that ends a long press is not taken as a
 * click. Moving beyond the touch slop cancels both.
 */
public class ThumbView extends ImageView {

	/** Set by ThumbLongPressRunnable once the long click has run; cleared on the next press. */
	boolean longClickPerformed;
	private final Runnable longPressRunnable = new ThumbLongPressRunnable(this);
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean pressPending;

	public ThumbView(Context context) {
		this(context, null);
	}

	public ThumbView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				longClickPerformed = false;
				pressPending = true;
				downX = event.getX();
				downY = event.getY();
				setPressed(true);
				postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
				return true;
			case MotionEvent.ACTION_MOVE:
				if (pressPending && (Math.abs(event.getX() - downX) > touchSlop
						|| Math.abs(event.getY() - downY) > touchSlop)) {
					cancelPress();
				}
				return true;
			case MotionEvent.ACTION_UP:
				boolean click = pressPending && !longClickPerformed;
				cancelPress();
				if (click) {
					performClick();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				cancelPress();
				return true;
		}
		return true;
	}

	private void cancelPress() {
		pressPending = false;
		setPressed(false);
		removeCallbacks(longPressRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(longPressRunnable);
		super.onDetachedFromWindow();
	}
}
