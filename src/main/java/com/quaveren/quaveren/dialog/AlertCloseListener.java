/*
 * Click handler that cancels the HomeAlertDialog it was built with, so that dialog's cancel
 * listeners also run.
 */
package com.quaveren.quaveren.dialog;

import android.view.View;

class AlertCloseListener implements View.OnClickListener {
    final HomeAlertDialog owner;

    AlertCloseListener(HomeAlertDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.cancel();
    }
}
