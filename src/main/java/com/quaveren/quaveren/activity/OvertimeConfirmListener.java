package com.quaveren.quaveren.activity;

import android.content.DialogInterface;

import org.json.JSONArray;

/**
 * "是" in the overtime dialog: opens the overdue order to pay it, or the unpaid tab of the order
 * list when there are several.
 */
class OvertimeConfirmListener implements DialogInterface.OnClickListener {
    /** Tab of PreorderListActivity listing the unpaid orders. */
    private static final int TAB_NOT_PAY = 2;

    final OrderFillActivity activity;
    final JSONArray overtimeArray;

    OvertimeConfirmListener(OrderFillActivity activity, JSONArray overtimeArray) {
        this.activity = activity;
        this.overtimeArray = overtimeArray;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (overtimeArray.length() == 1) {
            OrderDetailActivity.startWithOrderId(activity, overtimeArray.optString(0));
        } else {
            PreorderListActivity.startWithType(activity, TAB_NOT_PAY);
        }
    }
}
