/*
 * Dialog button handler for the personal feed fragment that closes the dialog and then runs the
 * fragment's confirm action.
 */
package com.quaveren.quaveren.fragment;

import android.content.DialogInterface;

class MyFeedRetryDialogListener implements DialogInterface.OnClickListener {
    final MyFeedListFragment fragment;

    MyFeedRetryDialogListener(MyFeedListFragment myFeedListFragment) {
        fragment = myFeedListFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        fragment.onConfirm();
    }
}
