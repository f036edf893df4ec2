/*
 * Cancels ChangeHeadIconDialog on a single tap in its zoom view. The isShowing check skips the
 * cancel when the dialog is already gone.
 */
package com.quaveren.quaveren.dialog;

import com.quaveren.quaveren.widgets.ClipZoomView;

class HeadZoomTapListener implements ClipZoomView.SingleTabCallback {

    final ChangeHeadIconDialog dialog;

    HeadZoomTapListener(ChangeHeadIconDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onSingleTab() {

        if(dialog.isShowing()){
            dialog.cancel();
        }

        return false;
    }
}
