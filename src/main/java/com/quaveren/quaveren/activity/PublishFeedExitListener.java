/*
 * Dialog button handler that closes the dialog and then finishes the publish activity.
 */
package com.quaveren.quaveren.activity;

import android.content.DialogInterface;

class PublishFeedExitListener implements DialogInterface.OnClickListener {
    final PublishFeedActivity activity;

    PublishFeedExitListener(PublishFeedActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed before the activity finishes.
        dialogInterface.dismiss();
        activity.finish();
    }
}
