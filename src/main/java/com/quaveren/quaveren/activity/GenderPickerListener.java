/*
 * When a gender is picked on the registration info screen, updates the displayed value and stores
 * its code as a string in the registration info.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.dialog.BottomMenuDialog;

class GenderPickerListener implements BottomMenuDialog.OnItemSelectedListener {
    private final RegistInfoPerfectActivity activity;

    GenderPickerListener(RegistInfoPerfectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(Object targetItem) {
        // A null selection leaves both display and stored gender unchanged; setGenderDisplay runs
        // first because the code is read back from the current gender value, not from targetItem.
        if (targetItem != null) {
            activity.setGenderDisplay(targetItem);
            activity.registInfo.gender = "" + activity.genderToCode(activity.getGenderValue());
        }
    }
}
