/*
 * Sets the publish screen's photo background on a global layout pass, then unregisters itself so
 * it runs only once.
 */
package com.quaveren.quaveren.activity;

import android.view.ViewTreeObserver;

class PublishFeedLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PublishFeedActivity activity;

    PublishFeedLayoutListener(PublishFeedActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onGlobalLayout() {
        activity.setPhotoBackground();
        // Removed from the photo text's tree observer; if it had been registered on another
        // observer it would keep firing.
        activity.photoText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
