/*
 * Keeps ImageGalleryDialog's page indicator in step with its ViewPager by passing the selected
 * page on as a one-based number.
 */
package com.quaveren.quaveren.dialog;

import android.support.v4.view.ViewPager;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {

    final ImageGalleryDialog dialog;

    GalleryPageChangeListener(ImageGalleryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int index) {
        // The ViewPager counts pages from 0, so page 0 is shown to the user as 1.
        dialog.updateIndicator(index + 1);
    }

}
