/*
 * Dispatches the head-photo menu choice on the user detail screen by comparing the selected text
 * with localized strings: the take-photo entry starts the camera saving into photoDir, the local
 * image entry opens the gallery.
 */
package com.quaveren.quaveren.activity;

import android.text.TextUtils;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.util.KeyboardUtil;

class UserHeadMenuListener implements BottomMenuDialog.OnItemSelectedListener {
    private final UserDetailInfoActivity activity;

    UserHeadMenuListener(UserDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(Object targetItem) {
        // Non-string or empty selections, and text matching neither entry, do nothing.
        if (targetItem instanceof String && !TextUtils.isEmpty((String)targetItem)) {
            String select = (String)targetItem;
            if (select.equals(activity.getString(R.string.takephotos))) {
                // Request codes 1003 and 1004 are what tell the camera and gallery results apart
                // when they return to the activity.
                KeyboardUtil.takePhoto(activity, activity.photoDir, "/head_photo", 1003);
            } else if (select.equals(activity.getString(R.string.choose_local_img))) {
                KeyboardUtil.pickFromGallery(activity, 1004);
            }
        }
    }
}
