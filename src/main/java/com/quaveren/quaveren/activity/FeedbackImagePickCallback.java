package com.quaveren.quaveren.activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.quaveren.quaveren.util.PhotoPicker;

class FeedbackImagePickCallback implements PhotoPicker.Callback {
	final FeedbackActivity activity;

	FeedbackImagePickCallback(FeedbackActivity act) {
		activity = act;
	}

	@Override
	public void onPhotoUploaded(String path, String id) {
		// After the upload the returned id is sent with the feedback.
		activity.uploadFeedbackData(id);
	}

	@Override
	public void onPhotoPicked(String path) {
		activity.imagePath = path;
		ImageLoader.getInstance().displayImage("file://" + activity.imagePath,
				activity.imageButton);
	}
}
