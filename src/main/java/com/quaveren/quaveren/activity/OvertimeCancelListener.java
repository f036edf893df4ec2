package com.quaveren.quaveren.activity;

import android.content.DialogInterface;

/**
 * "否" in the overtime dialog: no new booking while an order is overdue, so the form closes.
 */
class OvertimeCancelListener implements DialogInterface.OnClickListener {
    final OrderFillActivity activity;

    OvertimeCancelListener(OrderFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
