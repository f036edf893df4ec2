package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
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

}
