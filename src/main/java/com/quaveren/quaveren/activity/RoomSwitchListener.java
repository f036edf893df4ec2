package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.widgets.SwitchView;

/**
 * The private-room switch of the order form; it can be flipped only once the party is large enough
 * (see OrderFillActivity.updateRoomSwitch).
 */
class RoomSwitchListener implements SwitchView.OnStateChangedListener {
    final OrderFillActivity activity;

    RoomSwitchListener(OrderFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toggleToOn(View view) {
        if (activity.orderRequest != null)
            activity.orderRequest.setNeedRoom(true);
    }

    @Override
    public void toggleToOff(View view) {
        if (activity.orderRequest != null)
            activity.orderRequest.setNeedRoom(false);
    }
}
