package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * LinearLayout that hands its touch events to a callback when one is set.
 */
public class LinearOnTouchEvent extends LinearLayout {

    private TouchEventCallback touchEventCallback;

    public LinearOnTouchEvent(Context context) {
        super(context);
    }

    public LinearOnTouchEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearOnTouchEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchEventCallback(TouchEventCallback touchEventCallback) {
        this.touchEventCallback = touchEventCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a callback set, LinearLayout's own touch handling is skipped and the callback's
        // return value decides whether the event is consumed. Setting null restores the default
        // handling.
        return touchEventCallback != null ? touchEventCallback.handleTouch(event) : super.onTouchEvent(event);
    }

    public interface TouchEventCallback {
        boolean handleTouch(MotionEvent event);
    }

    /** Told when the finger lifts after swiping the layout upwards. */
    public interface onTouchEventCallback {
        void onUp();
    }

    public void setOnTouchEventCallback(onTouchEventCallback callback) {
        setOnTouchEventCallback(new SwipeUpCallback(callback));
    }

    /**
     * An upward swipe longer than the touch slop is reported on lift and cancels the press; every
     * other touch keeps LinearLayout's own handling, so a tap still clicks.
     */
    private class SwipeUpCallback implements TouchEventCallback {
        private final onTouchEventCallback callback;
        private float downY;

        SwipeUpCallback(onTouchEventCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean handleTouch(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = event.getRawY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && downY - event.getRawY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                LinearOnTouchEvent.super.onTouchEvent(cancel);
                cancel.recycle();
                callback.onUp();
                return true;
            }
            return LinearOnTouchEvent.super.onTouchEvent(event);
        }
    }

}
