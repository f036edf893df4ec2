/*
 * Dialog button handler that only closes the dialog and leaves the publish screen open.
 */
package com.quaveren.quaveren.activity;

import android.content.DialogInterface;

class PublishFeedDismissListener implements DialogInterface.OnClickListener {
    final PublishFeedActivity activity;

    PublishFeedDismissListener(PublishFeedActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
