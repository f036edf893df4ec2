/*
 * Stores the selected day index on MealChooseDialog for the confirm button and shows that day's
 * label in the date switcher with its slide animation.
 */
package com.quaveren.quaveren.dialog;

import com.quaveren.quaveren.widgets.wheelview.WheelChangeListener;
import com.quaveren.quaveren.widgets.wheelview.WheelView;

class MealDateWheelListener implements WheelChangeListener {

    final MealChooseDialog dialog;

    MealDateWheelListener(MealChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
        dialog.dateIndex = newIndex;
        dialog.dateSwitcher.setText(dialog.dateAdapter.getItem(newIndex));
    }
}
