/*
 * Forwards every touch on the guide dialog's root layout to its ViewPager, so swipes outside the
 * pager area still turn pages.
 */
package com.quaveren.quaveren.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 功能：将引导页面的触摸事件转发给ViewPager
 */
class GuideTouchListener implements View.OnTouchListener {
    final GuideListDialog owner;

    GuideTouchListener(GuideListDialog owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the pager's result, so the root consumes the event whenever the pager handles
        // it.
        return owner.viewPager.dispatchTouchEvent(event);
    }
}
