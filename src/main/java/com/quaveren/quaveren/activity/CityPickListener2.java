package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.CityListManager;
import com.quaveren.quaveren.dialog.CityPickerDialog;

/**
 * City picked in ProfitSearchActivity's header: another city gets its own areas and scenes, both
 * filters go back to their first entry ("all"), and the shops are searched from the first page.
 */
class CityPickListener2 implements CityPickerDialog.OnCityPickListener {

    final ProfitSearchActivity activity;

    CityPickListener2(ProfitSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityPicked(String city) {
        if (city.equals(activity.cityName)) {
            return;
        }
        activity.cityName = city;
        activity.rightMenuView.setText(city);
        activity.scenes = CityListManager.getInstance().getScenes(city, true);
        activity.regions = CityListManager.getInstance().getRegions(city, true);
        activity.areaText.setTag(0);
        activity.sceneText.setTag(0);
        if (activity.regions != null && !activity.regions.isEmpty()) {
            activity.areaText.setText(activity.regions.get(0));
        }
        if (activity.scenes != null && !activity.scenes.isEmpty()) {
            activity.sceneText.setText(activity.scenes.get(0).getName());
        }
        activity.loadMore = false;
        activity.loadShops();
    }
}
