/*
 * Confirm button handler: passes the selected plane type to the dialog's listener, if one was set,
 * then closes the dialog.
 */
package com.quaveren.quaveren.dialog;

import android.view.View;

/**
 * 功能：点击确认
 */
class ConfirmClickListener implements View.OnClickListener {

    final FlightTypePickDialog owner;

    ConfirmClickListener(FlightTypePickDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onTypeSelected(owner.getSelectedType());
        }

        // Dismiss, unlike cancel, does not fire cancel listeners.
        owner.dismiss();
    }
}
