/*
 * Reacts to the two buttons of a FastLoginDialog shown over LoginRegistEnteranceActivity. Both
 * buttons dismiss the dialog; only the login button goes on to open LoginActivity, with request
 * code 100.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.dialog.FastLoginDialog;

class FastLoginDialogListener implements FastLoginDialog.FastLoginListener {
    final LoginRegistEnteranceActivity activity;
    final FastLoginDialog dialog;

    FastLoginDialogListener(LoginRegistEnteranceActivity activity, FastLoginDialog fastLoginDialog) {
        this.activity = activity;
        this.dialog = fastLoginDialog;
    }

    @Override
    public void onLoginClick() {
        this.dialog.dismiss();
        LoginActivity.launch(this.activity, 100);
    }

    @Override
    public void onCancelClick() {
        this.dialog.dismiss();
    }
}
