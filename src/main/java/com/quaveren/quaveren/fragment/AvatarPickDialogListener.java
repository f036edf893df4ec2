/*
 * Handles the head-icon choice from the avatar dialog by closing that dialog and opening a photo
 * pick menu. Cropped results are reported to the fragment's accountChangeListener, and the picker
 * is kept on the fragment so later clicks reuse it.
 */
package com.quaveren.quaveren.fragment;

import com.quaveren.quaveren.dialog.ChangeHeadIconDialog;
import com.quaveren.quaveren.util.PhotoPicker;

class AvatarPickDialogListener implements ChangeHeadIconDialog.HeadIconCallback {
    final UserBriefFragment userBriefFragment;

    AvatarPickDialogListener(UserBriefFragment fragment) {
        super();
        this.userBriefFragment = fragment;
    }

    @Override
    public void onHeadClick() {
        this.userBriefFragment.avatarDialog.dismiss();
        // The picker is created lazily on first use
        if(this.userBriefFragment.activityResultHandler == null) {
            this.userBriefFragment.activityResultHandler = new PhotoPicker(this.userBriefFragment);
            this.userBriefFragment.activityResultHandler.setCropEnabled(true);
            // This setup runs only when the picker is first made, so the crop flag and callback
            // are set once per picker.
            this.userBriefFragment.activityResultHandler.setCallback(this.userBriefFragment.accountChangeListener);
        }

        this.userBriefFragment.activityResultHandler.showPickMenu();
    }
}
