/*
 * Cancels the share dialog when the cancel button is clicked, so any cancel listener on the dialog
 * runs.
 */
package com.quaveren.quaveren.dialog;

import android.view.View;

class ShareCancelClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    ShareCancelClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
