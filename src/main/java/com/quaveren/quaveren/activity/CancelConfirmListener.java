package com.quaveren.quaveren.activity;

import android.content.DialogInterface;

/**
 * "确定" of the cancel-order question: closes the question and cancels the order.
 */
class CancelConfirmListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;

    CancelConfirmListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.cancelOrder();
    }
}
