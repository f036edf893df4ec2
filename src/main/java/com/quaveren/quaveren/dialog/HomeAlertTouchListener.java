/*
 * Relays each touch event from the view it is attached to into HomeAlertDialog's ViewPager, so
 * touches there drive the pager. The pager's own result is returned as whether the event was
 * consumed.
 */
package com.quaveren.quaveren.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class HomeAlertTouchListener implements View.OnTouchListener {

    final HomeAlertDialog dialog;

    HomeAlertTouchListener(HomeAlertDialog dialog) {
        this.dialog = dialog;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return dialog.viewPager.dispatchTouchEvent(event);
    }
}
