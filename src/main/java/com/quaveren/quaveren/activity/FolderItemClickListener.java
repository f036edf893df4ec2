package com.quaveren.quaveren.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quaveren.quaveren.model.ProfitCategoryModel;

/**
 * A row picked in ProfitSearchActivity's filter pop-up, which lists either the scenes or the areas
 * (plain names). That filter keeps the row's index as its tag and shows its name, and the shops
 * are searched again from the first page.
 */
class FolderItemClickListener implements AdapterView.OnItemClickListener {

    final ProfitSearchActivity activity;

    FolderItemClickListener(ProfitSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof ProfitCategoryModel.DietScence) {
            activity.sceneText.setTag(position);
            activity.sceneText.setText(((ProfitCategoryModel.DietScence) item).getName());
        } else {
            activity.areaText.setTag(position);
            activity.areaText.setText(String.valueOf(item));
        }
        activity.filterPopup.dismiss();
        activity.loadMore = false;
        activity.loadShops();
    }
}
