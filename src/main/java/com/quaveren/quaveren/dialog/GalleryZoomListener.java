/*
 * Closes the gallery dialog when its zoom view reports a single tap, and returns false from the
 * callback.
 */
package com.quaveren.quaveren.dialog;

import com.quaveren.quaveren.widgets.ClipZoomView;

class GalleryZoomListener implements ClipZoomView.SingleTabCallback {

    final ImageGalleryDialog dialog;

    GalleryZoomListener(ImageGalleryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onSingleTab() {
        dialog.dismiss();

        return false;
    }
}
