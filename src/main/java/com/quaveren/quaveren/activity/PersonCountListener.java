package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.dialog.PersonCountDialog;

/**
 * The party size picked in PersonCountDialog: shown as "N人", and the private-room switch follows
 * it once the shop's room limit is known.
 */
class PersonCountListener implements PersonCountDialog.OnCountSelectedListener {
    final OrderFillActivity activity;

    PersonCountListener(OrderFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountSelected(int count) {
        if (activity.orderRequest == null) {
            return;
        }
        activity.orderRequest.setPersonCount(count);
        activity.tvPersonCount.setText(count + "人");
        if (activity.preOrderInfo != null) {
            activity.updateRoomSwitch();
        }
    }
}
