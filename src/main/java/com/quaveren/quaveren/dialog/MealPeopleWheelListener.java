/*
 * Stores the selected party-size index on MealChooseDialog for the confirm button and shows that
 * label in the people switcher with its slide animation.
 */
package com.quaveren.quaveren.dialog;

import com.quaveren.quaveren.widgets.wheelview.WheelChangeListener;
import com.quaveren.quaveren.widgets.wheelview.WheelView;

class MealPeopleWheelListener implements WheelChangeListener {

    final MealChooseDialog dialog;

    MealPeopleWheelListener(MealChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
        dialog.peopleIndex = newIndex;
        dialog.peopleSwitcher.setText(dialog.peopleAdapter.getItem(newIndex));
    }
}
