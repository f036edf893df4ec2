/*
 * Wraps child views and takes over the touch stream once it sees a quick swipe to the right. After
 * the takeover it feeds the rest of that stream to a GestureDetector built from a caller-supplied
 * listener. onInterceptTouchEvent tracks the start X and the velocity from ACTION_DOWN onward.
 * Once it returns true, later events of that gesture reach onTouchEvent instead of the children.
 * setOnGestureListener must be called before any takeover, because onTouchEvent calls the detector
 * directly.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.FrameLayout;

import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.lib.server.http.AppLogger;

public class GestureCoverView extends FrameLayout {
    private GestureDetector gestureDetector;
    private boolean swipeDetected;

    public GestureCoverView(Context context) {
        super(context);
    }

    public GestureCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null listener leaves any earlier detector in place.
     */
    public void setOnGestureListener(GestureDetector.OnGestureListener listener){
        if(listener!=null)
            gestureDetector = new GestureDetector(getContext(),listener);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Raw X at ACTION_DOWN, in screen coordinates, so the measured distance does not depend on
     * this view's own position.
     */
    float startX =0;
    private VelocityTracker velocityTracker = null;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                swipeDetected = false;
                startX = ev.getRawX();
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(ev);
                // A unit of 1000 makes getXVelocity report pixels per second, and a positive value
                // means movement to the right.
                velocityTracker.computeCurrentVelocity(1000);
                AppLogger.error("dx = " + (ev.getRawX() - startX) + ",vx = " + velocityTracker.getXVelocity());
                // intercept a fast swipe to the right
                if(ev.getRawX()-startX>=DisplayUtils.dpToPx(25) && velocityTracker.getXVelocity()>=200){
                    swipeDetected = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting on UP and CANCEL lets the next gesture start unintercepted. Recycling
                // returns the tracker to the pool, and a fresh one is obtained on the next
                // ACTION_DOWN.
                swipeDetected = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Once a MOVE sets the flag, returning true takes the stream from the children, which then
        // receive ACTION_CANCEL.
        return swipeDetected;
    }

}
