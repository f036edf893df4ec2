/*
 * Receives the result of an avatar upload started from the registration info screen.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.oss.ImageUploader;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

class AvatarUploadCallback implements ImageUploader.UploadCallback {
    private final RegistInfoPerfectActivity activity;
    private final String localPath;
    private final String avatarUrl;

    AvatarUploadCallback(RegistInfoPerfectActivity activity, String localPath, String avatarUrl) {
        this.activity = activity;
        this.localPath = localPath;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onSuccess() {
        // Success and failure both post the activity's uiTask to the UI thread first; cancellation
        // does nothing, so that task is never posted in that case.
        activity.runOnUiThread(activity.uiTask);
        activity.showAvatar(localPath);
        // The remote URL, not localPath, goes into the registration info, and only after a
        // successful upload.
        activity.registInfo.avatar = avatarUrl;
        ToastUtil.show(R.string.headimg_upload_success);
    }

    @Override
    public void onFailure() {
        activity.runOnUiThread(activity.uiTask);
        ToastUtil.show(R.string.headimg_upload_failed);
    }

    @Override
    public void onCancelled() {
    }
}
