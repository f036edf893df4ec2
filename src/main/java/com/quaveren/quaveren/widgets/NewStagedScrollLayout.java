/*
 * Runs a vertical two-stage scroll on its own content: dragging up scrolls until the anchor view
 * reaches the top (STAGED), and dragging down scrolls back to zero (IDLE). onInterceptTouchEvent
 * decides whether to take a vertical gesture from the children, and onTouchEvent then drives
 * handleMove and, on release, a Scroller fling. computeScroll advances that fling and settles the
 * state once it ends. The fields scrollState, downX/downY and lastX/lastY are shared by the
 * intercept, touch and disallow-intercept paths, so resetTouchState must run at the end of each
 * gesture.
 */
package com.quaveren.quaveren.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.quaveren.quaveren.widgets.pulltorefresh.PullChild;
import com.quaveren.lib.server.http.AppLogger;

import java.util.ArrayList;

public class NewStagedScrollLayout extends RelativeLayout implements PullChild {

	/**
	 * Gesture states: IDLE means the content is at or near scroll zero, SCROLLING means a drag is
	 * being handled, STAGED means the content is scrolled up to the anchor's top, and FLING means
	 * a Scroller animation is running.
	 */
	private static final int STAGED = 2;
	private static final int SCROLLING = 1;
	private static final int FLING = 3;
	private static final int IDLE = 0;

	public NewStagedScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public NewStagedScrollLayout(Context context) {
		this(context, null);
	}

	private int scrollState = IDLE;

	private Scroller scroller;

	private VelocityTracker velocityTracker;

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	public void setScrollableView(View scrollableView) {
		this.scrollableView = scrollableView;
	}

	private View scrollableView;

	private View anchorView;

	private int minFlingVelocity;

	private int maxFlingVelocity;

	private int touchSlop;

	private int lastY;

	private int lastX;

	private int downX;

	private int downY;

	private ArrayList<View> childViews = new ArrayList<View>();

	private Rect tempRect = new Rect();

	private ScrollDetector scrollDetector;

	private void initialize() {
		ViewConfiguration config = ViewConfiguration.get(getContext());
		// Half the paging slop makes vertical drags start intercepting sooner than a pager would.
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(config) / 2;
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		AppLogger.debug("MinimumFlingVelocity = " + minFlingVelocity);
		// The platform maximum is multiplied by five, so computeCurrentVelocity clamps only very
		// fast flings.
		maxFlingVelocity = config.getScaledMaximumFlingVelocity() * 5;
		scroller = new Scroller(getContext());
	}

	/**
	 * Called on ACTION_DOWN so samples from the previous gesture don't affect the new velocity.
	 */
	private void resetVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else {
			velocityTracker.clear();
		}
	}

	private void ensureVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		AppLogger.debug("onInterceptTouchEvent" + ev.getAction());
		boolean result = false;
		if (scrollState == FLING) {
			// keep all events while flinging
			result = true;
		} else {
			if (scrollState == IDLE) {
				// While IDLE, a touch that lands inside any view held in childViews is never
				// intercepted, whatever its direction.
				for (View view : childViews) {
					view.getHitRect(tempRect);
					if (tempRect.contains((int) ev.getX(), (int) ev.getY())) {
						result = false;
						AppLogger.debug("ignore");
						return result;
					}
				}
			}
			int action = ev.getAction();
			int y = (int) ev.getY();
			int x = (int) ev.getX();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				result = false;
				lastY = downY = y;
				lastX = downX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				int move = Math.abs(lastY - downY);
				AppLogger.debug("action move : move=" + move + " mTouchSlop="
						+ touchSlop);
				// The layout takes the gesture only past the slop and only if
				// isInterestedInIntercept agrees, which also rejects mostly horizontal moves.
				if ((move) > touchSlop && isInterestedInIntercept(ev)) {
					result = true;
					scrollState = SCROLLING;
				} else {
					result = false;
				}
				lastY = y;
				lastX = x;
				break;
			case MotionEvent.ACTION_UP:
				AppLogger.debug("onIntercept:ACTION_UP");
				result = false;
				resetTouchState();
				break;
			case MotionEvent.ACTION_CANCEL:
				result = false;
				AppLogger.debug("Action Cancel.........");
				resetTouchState();
			default:
				result = false;
				break;
			}
			if (result) {
				AppLogger.debug("intercept now...");
			}
		}
		return result;
	}

	private void flingFromVelocity(MotionEvent event) {
		if (isInterestedInIntercept(event)) {
			// Velocity is in pixels per second, capped at maxFlingVelocity.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			float velocity = velocityTracker.getYVelocity();
			AppLogger.debug("velocity=" + velocity);
			if (Math.abs(velocity) >= minFlingVelocity) {
				scrollState = FLING;
				int startY = getScrollY();
				int maxY = 0;
				// A positive velocity means the finger moved down, which scrolls back toward zero.
				// The upper bound then becomes twice the current scroll, and the minY of 0 is what
				// actually stops it.
				if (velocity > 0) {
					maxY = getScrollY();
				} else {
					// For an upward fling, the bound becomes startY + (anchorTop - startY) =
					// anchorTop. For example, with the anchor at 300 and scrollY at 120, maxY is
					// 180 and the fling stops at 300, which is the staged position.
					maxY = anchorView.getTop() - getScrollY();
				}
				AppLogger.debug("start fling ： startY = " + startY + ",maxY = "
						+ maxY);
				// The velocity is negated because moving the finger up (negative Y velocity) must
				// increase scrollY.
				scroller.fling(0, startY, 0, (int) -velocity, 0, 0, 0, startY
						+ maxY);
				invalidate();
			}
		}
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current position and invalidates again so that
		// computeScroll is called on the next frame.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int oldx = getScrollX();
			int oldy = getScrollY();
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			AppLogger.debug("oldy = " + oldy + ",y = " + y);
			if (oldx != x || oldy != y) {
				scrollTo(x, y);
			}
			invalidate();
		} else {
			updateStateFromScroll();
		}
	}

	private void updateStateFromScroll() {
		// Positions strictly between zero and the anchor top leave the state as it is.
		if (getScrollY() <= 0) {
			scrollState = IDLE;
		} else if (getScrollY() >= anchorView.getTop()) {
			scrollState = STAGED;
		}
	}

	private boolean isInterestedInIntercept(MotionEvent ev) {
		boolean interest = false;
		float deltaY = ev.getY() - downY;
		float deltaX = ev.getX() - downX;
		// Mostly horizontal moves are left to the children.
		if (Math.abs(deltaY) < Math.abs(deltaX)) {
			return false;
		}
		boolean isPushUp = deltaY < 0;
		AppLogger.debug("interestInIntercept: " + ((isPushUp) ? "向上推" : "向下拉")
				+ " state=" + stateName(scrollState));
		switch (scrollState) {
		case IDLE:
			// While IDLE, an upward push is taken, and so is a downward pull if the content is
			// still partly scrolled.
			interest = isPushUp || getScrollY() > 0;
			break;
		case STAGED:
			// While STAGED, only a downward pull is taken, and only if the scrollable content
			// reports it is at its top. Without a detector, the content is treated as at its top.
			interest = !isPushUp && isScrollableAtTop();
			break;
		case SCROLLING:
			interest = true;
		}
		return interest;
	}

	private String stateName(int state) {
		switch (state) {
		case IDLE:
			return "IDLE";
		case STAGED:
			return "STAGED";
		case SCROLLING:
			return "SCROLLING";
		}
		return "";
	}

	private boolean isScrollableAtTop() {
		if (scrollDetector != null) {
			return scrollDetector.isAtTop();
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (scrollState == FLING) {
			result = true;
		} else {
			// Without both views set, staged scrolling is off and touches get plain RelativeLayout
			// handling.
			if (scrollableView == null || anchorView == null) {
				result = super.onTouchEvent(ev);
			} else {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					AppLogger.debug("onTouchDown....");
					// A new touch stops any running Scroller animation so the finger takes over
					// immediately.
					if (!scroller.isFinished()) {
						scroller.abortAnimation();
					}
					resetVelocityTracker();
					velocityTracker.addMovement(ev);
					break;
				case MotionEvent.ACTION_MOVE:
					AppLogger.debug("onTouchMove....");
					ensureVelocityTracker();
					velocityTracker.addMovement(ev);
					handleMove(ev);
					break;
				case MotionEvent.ACTION_UP:
					AppLogger.debug("onTouch:ACTION_UP");
					ensureVelocityTracker();
					velocityTracker.addMovement(ev);
					flingFromVelocity(ev);
				// ACTION_UP falls through here on purpose, so both up and cancel recycle the
				// tracker and reset the state.
				case MotionEvent.ACTION_CANCEL:
					recycleVelocityTracker();
					resetTouchState();
					break;
				}
				// Recorded after handling, so the next MOVE measures its delta from this event.
				lastY = (int) ev.getY();
				lastX = (int) ev.getX();
				result = super.onTouchEvent(ev);
			}
		}
		return result;
	}

	private void resetTouchState() {
		// STAGED survives the reset, so the next gesture still starts from the staged position.
		if (scrollState != STAGED) {
			scrollState = IDLE;
		}
		downY = 0;
		lastY = 0;
	}

	private void handleMove(MotionEvent ev) {
		// marginFromTop is the scroll still left before the anchor reaches the top. Each step is
		// clamped so scrollY stays within 0..anchorTop.
		int marginFromTop = anchorView.getTop() - getScrollY();
		float deltaY = ev.getY() - lastY;
		int newScrollDistance = (int) Math.abs(deltaY);
		boolean pushUp = deltaY < 0;
		AppLogger.debug("handleMove: " + ((pushUp) ? "向上推" : "向下拉") + " state="
				+ stateName(scrollState));
		if (pushUp && marginFromTop > 0) {
			// If the step would overshoot, the layout scrolls only the remaining margin and
			// becomes STAGED. For example, with a margin of 10 and a step of 25, it scrolls 10.
			if (marginFromTop <= newScrollDistance) {
				scrollBy(getScrollX(), marginFromTop);
				scrollState = STAGED;
			} else {
				scrollBy(getScrollX(), newScrollDistance);
			}
		} else if (!pushUp && getScrollY() >= 0) {
			// Pulling down from STAGED goes back to SCROLLING so that updateStateFromScroll can
			// settle it later.
			if (scrollState == STAGED) {
				scrollState = SCROLLING;
			}
			// The step is clamped so scrollY never goes below zero.
			if (getScrollY() <= newScrollDistance) {
				scrollBy(getScrollX(), -getScrollY());
			} else {
				scrollBy(getScrollX(), -newScrollDistance);
			}
		}
	}

	private void updateScrollableHeight() {
		if (scrollableView != null) {
			LayoutParams params = (LayoutParams) scrollableView
					.getLayoutParams();
			// The scrollable view gets the layout height minus the anchor height, so once staged
			// it fills the space under the anchor. Layout params are set only on a change, to
			// avoid a new layout pass every time.
			if (params.height != getScrollableHeight()) {
				params.height = getScrollableHeight();
				scrollableView.setLayoutParams(params);
			}
		}
	}

	private int getScrollableHeight() {
		return getHeight() - anchorView.getHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		updateScrollableHeight();
		int top = getPaddingTop();
		// Children are stacked top to bottom in child order with a 24px gap, in place of
		// RelativeLayout's rules.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredHeight();
			child.layout(getPaddingLeft(), top, child.getMeasuredWidth(), top
					+ width);
			top += width + 24;
		}
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// only pass on the request for mostly horizontal moves
		if (Math.abs(lastY - downY) < Math.abs(lastX - downX)) {
			super.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
		AppLogger.debug("requestDisallowInterceptTouchEvent:"
				+ disallowIntercept);
	}

	public static interface ScrollDetector {
		public boolean isAtTop();
	}

	public void setScrollDetector(ScrollDetector detector) {
		this.scrollDetector = detector;
	}

	@Override
	public boolean isReadyForPullDown() {
		// A pull-to-refresh parent may pull down only when this layout is fully unscrolled.
		// Pull-up is never offered.
		return getScrollY() == 0;
	}

	@Override
	public boolean isReadyForPullUp() {
		return false;
	}

}
