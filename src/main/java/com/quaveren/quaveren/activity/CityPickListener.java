package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.dialog.CityPickerDialog;

/**
 * City picked in CityProfitListActivity's drop-down: the header shows it and the list is searched
 * again when it differs from the current city.
 */
class CityPickListener implements CityPickerDialog.OnCityPickListener {

    final CityProfitListActivity activity;

    CityPickListener(CityProfitListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityPicked(String city) {
        activity.updateCity(city);
    }
}
