/*
 * Sizes the progress bar of a hotel mark view just before its first draw, once the frame has been
 * measured. The frame width is split into six units, and the filled wrapper is made progress + 1
 * units wide.
 */
package com.quaveren.quaveren.views;

import android.view.ViewTreeObserver;

class MarkProgressPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final HotelMarkProgressView view;

    MarkProgressPreDrawListener(HotelMarkProgressView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // The laidOut flag makes the calculation run only once, even if the listener fires again.
        if (!view.laidOut) {
            view.laidOut = true;
            view.progressFrame.getMeasuredHeight();
            int width = view.progressFrame.getMeasuredWidth();
            // Integer division drops the remainder. For example, width 605 gives unitWidth 100,
            // and progress 2 gives a wrapper width of 300.
            view.unitWidth = width / 6;
            view.progressWrapper.setWidth((view.progress + 1) * view.unitWidth);
        }
        ViewTreeObserver vo = view.progressFrame.getViewTreeObserver();
        // The listener removes itself after the first pass. Returning true lets that frame draw.
        vo.removeOnPreDrawListener(this);
        return true;
    }
}
