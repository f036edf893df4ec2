/*
 * Stores the selected quarter-hour index on MealChooseDialog for the confirm button and shows that
 * label in the time switcher with its slide animation.
 */
package com.quaveren.quaveren.dialog;

import com.quaveren.quaveren.widgets.wheelview.WheelChangeListener;
import com.quaveren.quaveren.widgets.wheelview.WheelView;

class MealTimeWheelListener implements WheelChangeListener {

    final MealChooseDialog dialog;

    MealTimeWheelListener(MealChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
        dialog.timeIndex = newIndex;
        dialog.timeSwitcher.setText(dialog.timeAdapter.getItem(newIndex));
    }
}
