/*
 * Confirm-button handler for the delete dialog: it asks the user bar, reached through the menu
 * listener, to delete the feed, then dismisses the dialog.
 */
package com.quaveren.quaveren.view;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteMenuListener menuListener;

    DeleteConfirmListener(DeleteMenuListener v) {
        menuListener = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menuListener.userBar.deleteFeed();
        dialog.dismiss();
    }
}
