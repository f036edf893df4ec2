/*
 * Dialog button handler for the personal feed fragment whose click only closes the dialog,
 * whatever button index is passed.
 */
package com.quaveren.quaveren.fragment;

import android.content.DialogInterface;

class MyFeedCancelDialogListener implements DialogInterface.OnClickListener {
    final MyFeedListFragment fragment;

    MyFeedCancelDialogListener(MyFeedListFragment myFeedListFragment) {
        fragment = myFeedListFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
