/*
 * Dialog confirm handler in the registration check-code flow: it moves the outer activity on to
 * the registration info screen, then dismisses the dialog.
 */
package com.quaveren.quaveren.activity;

import android.content.DialogInterface;

class RegistDialogConfirmListener implements DialogInterface.OnClickListener {
    private final RegistActivity.CheckCodeCallback callback;

    RegistDialogConfirmListener(RegistActivity.CheckCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.outer.goToRegistInfoPerfect();
        dialog.dismiss();
    }
}
