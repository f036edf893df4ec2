/*
 * Places MainActivity's indicator once, centred under the given view, after a layout pass.
 */
package com.quaveren.quaveren.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MainActivity activity;

    final View view;

    MainLayoutListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (!activity.indicatorPlaced) {
            activity.indicatorPlaced = true;

            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // Offset = view left + half its width - half the indicator width. For example, left
            // 100, width 200 and indicator 40 give 100 + 100 - 20 = 180, using integer division.
            activity.indicatorOffset = rect.left + rect.width() / 2 - activity.indicator.getMeasuredWidth() / 2;
            activity.indicator.setTranslationX(activity.indicatorOffset);

            ViewTreeObserver observer = view.getViewTreeObserver();
            // The listener unregisters itself while the observer is still alive. indicatorPlaced
            // prevents repeat placement if the listener fires again anyway.
            if (observer.isAlive()) {
                observer.removeGlobalOnLayoutListener(this);
            }
        }
    }

}
