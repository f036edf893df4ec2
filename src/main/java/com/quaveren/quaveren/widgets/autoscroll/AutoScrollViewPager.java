package com.quaveren.quaveren.widgets.autoscroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that turns to the next page by itself every interval milliseconds once
 * startAutoScroll is called, and back to the first page after the last. A touch pauses the
 * turning until the finger is lifted. The duration factor slows the automatic page turn (a swipe
 * keeps its normal speed). The slide border mode says what a swipe beyond the first or last page
 * does: nothing (0), wrap to the other end (1) or hand the gesture to the parent (2); border
 * animation says whether the wrap to the first page is animated.
 */
public class AutoScrollViewPager extends ViewPager {

	public static final int SLIDE_BORDER_MODE_NONE = 0;
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;
	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	private static final int MSG_SCROLL = 0;
	private static final long DEFAULT_INTERVAL = 1500;

	private long interval = DEFAULT_INTERVAL;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean borderAnimation = true;
	private double autoScrollFactor = 1.0;
	private boolean autoScrolling;
	private boolean pausedByTouch;
	private float downX;
	private DurationScroller scroller;
	private final Handler handler = new ScrollHandler(this);

	public AutoScrollViewPager(Context context) {
		super(context);
		installScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		installScroller();
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void setBorderAnimation(boolean borderAnimation) {
		this.borderAnimation = borderAnimation;
	}

	public void setAutoScrollDurationFactor(double factor) {
		this.autoScrollFactor = factor;
	}

	/** Starts turning pages, the first turn after one interval. */
	public void startAutoScroll() {
		startAutoScroll((int) interval);
	}

	/** Starts turning pages, the first turn after the given delay in milliseconds. */
	public void startAutoScroll(int delayTimeInMills) {
		autoScrolling = true;
		scheduleNext(delayTimeInMills);
	}

	public void stopAutoScroll() {
		autoScrolling = false;
		handler.removeMessages(MSG_SCROLL);
	}

	private void scheduleNext(long delay) {
		handler.removeMessages(MSG_SCROLL);
		handler.sendEmptyMessageDelayed(MSG_SCROLL, delay);
	}

	/** Turns one page forward, from the last page back to the first. */
	void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (scroller != null) {
			scroller.factor = autoScrollFactor;
		}
		if (next >= count) {
			setCurrentItem(0, borderAnimation);
		} else {
			setCurrentItem(next, true);
		}
		if (scroller != null) {
			scroller.factor = 1.0;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			if (autoScrolling) {
				pausedByTouch = true;
				stopAutoScroll();
			}
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
			pausedByTouch = false;
			startAutoScroll();
		}

		if (slideBorderMode != SLIDE_BORDER_MODE_NONE && action == MotionEvent.ACTION_MOVE
				&& getAdapter() != null && getAdapter().getCount() > 0) {
			int count = getAdapter().getCount();
			int current = getCurrentItem();
			float dx = ev.getX() - downX;
			boolean pastFirst = current == 0 && dx > 0;
			boolean pastLast = current == count - 1 && dx < 0;
			if (pastFirst || pastLast) {
				if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				} else if (count > 1) {
					setCurrentItem(pastFirst ? count - 1 : 0, borderAnimation);
				}
				return super.dispatchTouchEvent(ev);
			}
			// Inside the pages the pager keeps the gesture.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(MSG_SCROLL);
		super.onDetachedFromWindow();
	}

	/**
	 * Puts a scroller whose durations can be stretched in place of the pager's own. If the field
	 * cannot be reached, pages turn at the normal speed.
	 */
	private void installScroller() {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
			field.set(this, scroller);
		} catch (Exception e) {
			scroller = null;
		}
	}

	/** Scroller whose scroll durations are multiplied by a factor. */
	private static class DurationScroller extends Scroller {
		double factor = 1.0;

		DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}

	/** Turns a page on each message and schedules the next while auto-scrolling. */
	private static class ScrollHandler extends Handler {
		private final AutoScrollViewPager pager;

		ScrollHandler(AutoScrollViewPager pager) {
			super(Looper.getMainLooper());
			this.pager = pager;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SCROLL && pager.autoScrolling) {
				pager.scrollOnce();
				pager.scheduleNext(pager.interval + (long) (250 * pager.autoScrollFactor));
			}
		}
	}
}
