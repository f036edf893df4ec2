package com.quaveren.quaveren.fragment;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands touches on the nearby benefits area (beside the cards too) to its pager, so that the
 * cards swipe from anywhere in it.
 */
class NearbyTouchListener implements View.OnTouchListener {
    final MyRightFragment fragment;
    final ViewPager viewPager;

    NearbyTouchListener(MyRightFragment fragment, ViewPager viewPager) {
        this.fragment = fragment;
        this.viewPager = viewPager;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        return viewPager.dispatchTouchEvent(event);
    }
}
