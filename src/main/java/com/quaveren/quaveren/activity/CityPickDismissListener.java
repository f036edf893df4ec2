package com.quaveren.quaveren.activity;

import android.widget.PopupWindow;

/**
 * CityProfitListActivity's city drop-down closed: the header arrow points down again, the city
 * stays as it is.
 */
class CityPickDismissListener implements PopupWindow.OnDismissListener {

    final CityProfitListActivity activity;

    CityPickDismissListener(CityProfitListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.updateCity(activity.city);
    }
}
