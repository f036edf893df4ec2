/*
 * Dialog button handler for the registration check-code flow: it dismisses the dialog and empties
 * the invite code field of the callback's outer activity.
 */
package com.quaveren.quaveren.activity;

import android.content.DialogInterface;

class ClearPhoneDialogListener implements DialogInterface.OnClickListener {
    private final RegistActivity.CheckCodeCallback callback;

    ClearPhoneDialogListener(RegistActivity.CheckCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.outer.inviteCodeEdit.setText("");
    }
}
