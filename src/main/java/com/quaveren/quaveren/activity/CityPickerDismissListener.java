package com.quaveren.quaveren.activity;

import android.widget.PopupWindow;

/**
 * BrandShopListActivity's city drop-down closed: the header arrow points down again.
 */
class CityPickerDismissListener implements PopupWindow.OnDismissListener {

    final BrandShopListActivity activity;

    CityPickerDismissListener(BrandShopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.updateCity(activity.city);
    }
}
