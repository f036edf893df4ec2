/*
 * When a gender is picked on the user detail screen, updates the displayed value and stores its
 * index as a string in the request info.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.dialog.BottomMenuDialog;

class UserGenderPickerListener implements BottomMenuDialog.OnItemSelectedListener {
    private final UserDetailInfoActivity activity;

    UserGenderPickerListener(UserDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(Object targetItem) {
        // A null selection changes nothing; setGenderDisplay runs first because the index is read
        // back from currentGender, not from targetItem.
        if (targetItem != null) {
            activity.setGenderDisplay(targetItem);
            activity.requestInfo.gender = "" + activity.genderIndex(activity.currentGender());
        }
    }
}
