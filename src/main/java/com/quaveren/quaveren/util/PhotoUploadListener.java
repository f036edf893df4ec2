/*
 * Receives the outcome of one image upload and, on both success and failure, hides the picker's
 * progress dialog via the UI thread.
 */
package com.quaveren.quaveren.util;

import com.quaveren.quaveren.api.oss.ImageUploader;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

class PhotoUploadListener implements ImageUploader.UploadCallback {
	final PhotoPicker owner;
	final String localPath;
	final String remoteName;

	PhotoUploadListener(PhotoPicker owner, String localPath, String remoteName) {
		super();
		this.owner = owner;
		this.localPath = localPath;
		this.remoteName = remoteName;
	}

	@Override
	public void onCancelled() {
	}

	@Override
	public void onSuccess() {
		owner.activity.runOnUiThread(owner.dismissTask);

		// The callback runs on the thread that called onSuccess, not on the UI thread.
		if (owner.callback != null) {
			owner.callback.onPhotoUploaded(localPath, remoteName);
		}
	}

	@Override
	public void onFailure() {
		owner.activity.runOnUiThread(owner.dismissTask);
		ToastUtil.show("图片上传失败");
	}
}
