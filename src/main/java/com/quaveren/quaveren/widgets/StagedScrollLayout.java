/*
 * A vertical LinearLayout that scrolls its own content between 0 and the top of anchorView (the
 * "staged" position), taking drags away from its children when the direction and state call for
 * it. onInterceptTouchEvent records the down point and tracks velocity, and it intercepts once
 * shouldIntercept agrees past the touch slop. onTouchEvent then moves content in handleMove and,
 * on release, flingIfFast may start a Scroller that computeScroll drives before updateState
 * settles the state. onLayout sizes scrollableView to fill the height below anchorView, so the
 * content fills the view once staged. Touch handling in onTouchEvent only runs once both
 * setAnchorView and setScrollableView have been given a view.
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
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.quaveren.widgets.pulltorefresh.PullChild;

import java.util.ArrayList;

public class StagedScrollLayout extends LinearLayout implements PullChild {

    // 静止，未滚动或回到顶端
    private static final int STATE_IDLE = 0;
    // 手指拖动中
    private static final int STATE_SCROLLING = 1;
    // 已滚动至anchor
    private static final int STATE_STAGED = 2;
    // 滑行中
    private static final int STATE_FLING = 3;

    /**
     * last* hold the previous event's position and down* the gesture's start, for deltas and the
     * slop check.
     */
    private int lastX, lastY, downX, downY;
    private VelocityTracker velocityTracker;
    /**
     * Half the paging touch slop, so vertical drags are claimed sooner than a pager would claim
     * them.
     */
    private int touchSlop;
    private int maxFlingVelocity, minFlingVelocity;
    private View scrollableView, anchorView;
    private Scroller scroller;


    /**
     * One of the four STATE_* values; it decides which drag directions are intercepted.
     */
    private int state = STATE_IDLE;
    private ArrayList<View> ignoredViews = new ArrayList<View>();
    private Rect hitRect = new Rect();
    private ScrollDetector scrollDetector;

    /**
     * Lets the owner report whether the scrollable child is at its top; without a detector it is
     * treated as always at top.
     */
    public interface ScrollDetector {
        boolean isChildAtTop();
    }

    public StagedScrollLayout(Context context) {
        this(context, null);
    }

    public void setAnchorView(View view) {
        anchorView = view;
    }

    public void setScrollableView(View view) {
        scrollableView = view;
    }

    public void setScrollDetector(ScrollDetector detector) {
        scrollDetector = detector;
    }

    public StagedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration) / 2;
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        AppLogger.debugWithTag(getClass(), "MinimumFlingVelocity = " + minFlingVelocity);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new Scroller(getContext());

        setOrientation(VERTICAL);
    }

    /**
     * Down starts a fresh tracker; the ensure variant below only creates one when a gesture
     * arrives without a down.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = android.view.VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = android.view.VelocityTracker.obtain();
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
        // 滑行中拦截所有事件
        if (state == STATE_FLING) return true;
        boolean intercepted = false;

        // While idle, a touch inside any ignored view's hit rectangle is left to that view.
        if (state == STATE_IDLE) {
            for (View view : ignoredViews) {
                view.getHitRect(hitRect);
                if (hitRect.contains((int) ev.getX(), (int) ev.getY())) {
                    AppLogger.debugWithTag(getClass(), "ignore");
                    return false;
                }
            }
        }

        int action = ev.getAction();
        int y = (int) ev.getY(), x = (int) ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = y;
                lastX = downX = x;
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                AppLogger.debugWithTag(getClass(), "action move : move=" + Math.abs(lastY - downY) + " mTouchSlop=" + touchSlop);
                ensureVelocityTracker();
                velocityTracker.addMovement(ev);
                // lastY still holds the previous event's y, so the slop check uses the distance up
                // to the previous move.
                if (Math.abs(lastY - downY) > touchSlop) {
                    if (shouldIntercept(ev)) {
                        intercepted = true;
                    }
                }
                lastY = y;
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                AppLogger.debugWithTag(getClass(), "onIntercept:ACTION_UP");
                ensureVelocityTracker();
                velocityTracker.addMovement(ev);
                // A release that reaches here was not yet intercepted, but it can still start a
                // fling when the gesture qualifies.
                flingIfFast(ev);
                recycleVelocityTracker();
                resetTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                AppLogger.debugWithTag(getClass(), "Action Cancel.........");
                recycleVelocityTracker();
                resetTouch();
                break;
        }

        if (intercepted) {
            state = STATE_SCROLLING;
            AppLogger.debugWithTag(getClass(), "intercept now...");
        }
        return intercepted;

    }

    /**
     * Velocity is in pixels per second, capped at the maximum. Positive means the finger moved
     * down, which scrolls back to 0; negative runs to the anchor. It only runs when
     * shouldIntercept approves the whole gesture measured from the down point.
     */
    private void flingIfFast(MotionEvent ev) {
        if (shouldIntercept(ev)) {
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            float velocity = velocityTracker.getYVelocity();
            AppLogger.debugWithTag(getClass(), "velocity=" + velocity);
            if (Math.abs(velocity) >= minFlingVelocity) {
                AppLogger.debugWithTag(getClass(), "start fling....");
                state = STATE_FLING;
                smoothScrollToTarget(velocity > 0);
            }
        }
    }


    /**
     * 滑行或回弹
     *
     * @param above true表示回弹至顶端，false表示滑行至anchor
     */
    private void smoothScrollToTarget(boolean above) {
        // Distance to the target: with scrollY 120 and an anchor top of 300, going back gives -120
        // and going to the anchor gives 180.
        int scrollY = 0 - getScrollY();
        if (!above) scrollY += anchorView.getTop();
        AppLogger.debugWithTag(getClass(), "distance=" + scrollY);
        scroller.startScroll(getScrollX(), getScrollY(), getScrollX(), scrollY, computeScrollDuration(Math.abs(scrollY)));
        invalidate();
    }

    private int computeScrollDuration(int scrollHeight) {
        // The full anchor distance takes 500 ms, scaled linearly: 180 of 300 px takes 300 ms.
        return (int) (scrollHeight / (double) anchorView.getTop() * 500);
    }


    @Override
    public void computeScroll() {
        // Called while drawing; each frame scrolls to the scroller's position and invalidates
        // until it finishes, then falls through to updateState.
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();

                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                }
                invalidate(); // Keep on drawing until the animation has finished.
                return;
            }
        }

        updateState();
    }

    /**
     * A position between 0 and the anchor top leaves the state as it is.
     */
    private void updateState() {
        if (getScrollY() <= 0) {
            state = STATE_IDLE;
        } else if (getScrollY() >= anchorView.getTop()) {
            state = STATE_STAGED;
        }
    }

    /**
     * Offsets are measured from the down point, and a mostly horizontal gesture is never taken.
     * Idle takes upward pushes, or downward pulls while partly scrolled. Staged takes only
     * downward pulls with the child at its top, so the child scrolls its own content first.
     * Scrolling takes everything. Fling is not listed and gets false.
     */
    private boolean shouldIntercept(MotionEvent event) {
        boolean should = false;

        float offsetY = event.getY() - downY;
        float offsetX = event.getX() - downX;

        if (Math.abs(offsetY) < Math.abs(offsetX)) return false;

        boolean up = offsetY < 0;

        AppLogger.debugWithTag(getClass(), "interestInIntercept: " + (up ? "向上推" : "向下拉") + " state=" + stateName(state));

        switch (state) {
            case STATE_IDLE:
                should = up || getScrollY() > 0;
                break;
            case STATE_STAGED:
                should = !up && isChildScrolledToTop();
                break;
            case STATE_SCROLLING:
                should = true;
                break;
        }


        return should;
    }

    /**
     * Used only in log lines; STATE_FLING maps to an empty name.
     */
    private String stateName(int state) {
        String name = "";
        switch (state) {
            case STATE_IDLE:
                name = "IDLE";
                break;
            case STATE_STAGED:
                name = "STAGED";
                break;
            case STATE_SCROLLING:
                name = "SCROLLING";
                break;
        }
        return name;
    }

    private boolean isChildScrolledToTop() {
        return scrollDetector != null ? scrollDetector.isChildAtTop() : true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are swallowed while a fling animates.
        if (state == STATE_FLING) return true;
        if (scrollableView != null && anchorView != null) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    AppLogger.debugWithTag(getClass(), "onTouchDown....");
                    break;
                case MotionEvent.ACTION_MOVE:
                    ensureVelocityTracker();
                    velocityTracker.addMovement(event);
                    handleMove(event);
                    break;
                // Falls through to cancel so the tracker is recycled and the touch is reset on
                // release too.
                case MotionEvent.ACTION_UP:
                    AppLogger.debugWithTag(getClass(), "onTouch:ACTION_UP");
                    flingIfFast(event);
                case MotionEvent.ACTION_CANCEL:
                    recycleVelocityTracker();
                    resetTouch();
                    break;
            }
            // Updated after handleMove so the next move's delta is measured from this event.
            lastY = (int) event.getY();
            lastX = (int) event.getX();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Staged survives the end of a gesture; every other state becomes idle. The x fields are left
     * as they are.
     */
    private void resetTouch() {
        if (state != STATE_STAGED) state = STATE_IDLE;
        downY = 0;
        lastY = 0;
    }

    /**
     * Moves by the delta since the last event, clamped to the range from 0 to the anchor top. With
     * an anchor top of 300, scrollY 280 and a 50 px push up, it scrolls 20 and becomes staged.
     * With scrollY 30 and a 50 px pull down, it scrolls back 30 to 0.
     */
    private void handleMove(MotionEvent event) {
        float offsetY = event.getY() - lastY;
        int seperatorHeight = anchorView.getTop() - getScrollY();
        int dY = (int) Math.abs(offsetY);
        boolean up = offsetY < 0;


        AppLogger.debugWithTag(getClass(), "handleMove: " + (up ? "向上推" : "向下拉") + " state=" + stateName(state));

        if (up && seperatorHeight > 0) {
            if (seperatorHeight <= dY) {
                scrollBy(getScrollX(), seperatorHeight);
                state = STATE_STAGED;

            } else {
                scrollBy(getScrollX(), dY);
            }

        } else if (!up && getScrollY() >= 0) {
            // Pulling down from staged moves to scrolling, so shouldIntercept keeps taking the
            // rest of the drag.
            if (state == STATE_STAGED) {
                state = STATE_SCROLLING;
            }
            if (getScrollY() <= dY) {
                scrollBy(getScrollX(), -getScrollY());
            } else {
                scrollBy(getScrollX(), -dY);
            }
        }
    }

    /**
     * Sets the child's height to the layout height minus the anchor height, for example 1000 - 120
     * = 880. Writing the params only on a change stops setLayoutParams from requesting layout
     * after every pass.
     */
    private void syncScrollableHeight() {
        if (scrollableView != null) {
            LayoutParams layoutParams = (LayoutParams) scrollableView.getLayoutParams();
            if (layoutParams.height != getScrollableHeight()) {
                layoutParams.height = getScrollableHeight();
                scrollableView.setLayoutParams(layoutParams);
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
        super.onLayout(changed, l, t, r, b);
        syncScrollableHeight();
    }

    /**
     * Passes the request on only when the gesture so far is more horizontal than vertical, so a
     * child cannot block this layout from taking a vertical drag.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (Math.abs(lastY - downY) < Math.abs(lastX - downX)) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }

        AppLogger.debugWithTag(getClass(), "requestDisallowInterceptTouchEvent:" + disallowIntercept);
    }

    /**
     * The pull-to-refresh parent may pull down only while the content is scrolled to 0, and never
     * pulls up.
     */
    @Override
    public boolean isReadyForPullDown() {
        return getScrollY() == 0;
    }

    @Override
    public boolean isReadyForPullUp() {
        return false;
    }
}
