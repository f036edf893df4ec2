/*
 * Receives the avatar upload result for the user detail screen; success and failure each send a
 * message to the activity's handler and show a toast, while cancellation does nothing.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.oss.ImageUploader;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

class UserAvatarUploadCallback implements ImageUploader.UploadCallback {
    private final UserDetailInfoActivity activity;
    private final String localPath;
    private final String avatarUrl;

    UserAvatarUploadCallback(UserDetailInfoActivity activity, String localPath, String avatarUrl) {
        this.activity = activity;
        this.localPath = localPath;
        this.avatarUrl = avatarUrl;
    }


    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess() {
        // 100 hides the progress indicator
        activity.handler.sendEmptyMessage(100);
        ToastUtil.show(R.string.headimg_upload_success);
        // Only success shows the local file as the avatar and stores the remote URL in the request
        // info.
        activity.showAvatarImage(localPath);
        activity.requestInfo.avatar = avatarUrl;
    }

    @Override
    public void onFailure() {
        // Failure leaves the shown avatar and requestInfo.avatar untouched.
        activity.handler.sendEmptyMessage(100);
        ToastUtil.show(R.string.headimg_upload_failed);
    }
}
