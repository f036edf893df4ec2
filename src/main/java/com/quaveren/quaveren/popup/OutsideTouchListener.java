/*
 * Dismisses its popup when a touch lands outside the popup window and consumes that event. Any
 * other touch returns false, so it is handled normally.
 */
package com.quaveren.quaveren.popup;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击界面外部被关闭的处理类
 */
class OutsideTouchListener implements View.OnTouchListener {
    final BasePopupWindow popup;

    OutsideTouchListener(BasePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.dismiss();
            return true;
        }
        return false;
    }
}
