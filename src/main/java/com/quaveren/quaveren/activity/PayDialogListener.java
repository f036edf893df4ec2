package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.dialog.OrderPayBottomDialog;

import de.greenrobot.event.EventBus;

/**
 * After an offline settlement in OrderPayBottomDialog ("show membership card", "paid another way",
 * "did not come") the order's status changed: the detail and the order lists reload.
 */
class PayDialogListener implements OrderPayBottomDialog.OrderActionCallback {
    final OrderDetailActivity activity;

    PayDialogListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        EventBus.getDefault().post(new ApiEvents.PreorderStatusEvent());
    }
}
