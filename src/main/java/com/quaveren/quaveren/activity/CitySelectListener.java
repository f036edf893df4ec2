package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.dialog.CityPickerDialog;

/**
 * City picked in BrandShopListActivity's drop-down: the header shows it, and the brand's shops are
 * loaded again for a city other than the current one.
 */
class CitySelectListener implements CityPickerDialog.OnCityPickListener {

    final BrandShopListActivity activity;

    CitySelectListener(BrandShopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityPicked(String city) {
        boolean changed = !city.equals(activity.city);
        activity.updateCity(city);
        if (changed) {
            activity.refresh();
        }
    }
}
