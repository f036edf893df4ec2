/*
 * Reacts to the photo picker by showing a success toast and passing the returned URL to the
 * fragment's updateHeadImage once an upload finishes; a picked photo alone triggers nothing.
 */
package com.quaveren.quaveren.fragment;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.PhotoPicker;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

class HeadImageUploadCallback implements PhotoPicker.Callback {
    final UserBriefFragment userBriefFragment;

    HeadImageUploadCallback(UserBriefFragment fragment) {
        super();
        this.userBriefFragment = fragment;
    }

    @Override
    public void onPhotoPicked(String path) {
    }

    @Override
    public void onPhotoUploaded(String path, String url) {
        ToastUtil.show(R.string.headimg_upload_success);
        this.userBriefFragment.updateHeadImage(url);
    }
}
