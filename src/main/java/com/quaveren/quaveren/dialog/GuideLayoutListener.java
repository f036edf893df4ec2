/*
 * One-shot layout callback for the first guide page: once the image is laid out, it moves the page
 * indicator just below the image's bottom edge and then unregisters itself.
 */
package com.quaveren.quaveren.dialog;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GuideListDialog.GuidePagerAdapter adapter;
    final ImageView img;

    GuideLayoutListener(GuideListDialog.GuidePagerAdapter adapter, ImageView img) {
        this.adapter = adapter;
        this.img = img;
    }

    @Override
    public void onGlobalLayout() {
        // 获得图片的bottom，然后调整dot的位置
        int bottom = img.getHeight() + img.getTop();
        // The top is relative to the image's parent; for example, top 100 and height 300 give 400,
        // and setIndicatorTopMargin then adds 20dp.
        adapter.dialog.setIndicatorTopMargin(bottom);
        // Removing itself stops later layout passes from moving the indicator again.
        img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
