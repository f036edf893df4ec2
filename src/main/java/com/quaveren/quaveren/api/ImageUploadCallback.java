/*
 * Relays one image upload's result to the FeedPublisher singleton's handler, as message 100 on
 * success or 101 on failure, and logs elapsed time through the owning task.
 */
package com.quaveren.quaveren.api;

import android.os.Message;

import com.quaveren.quaveren.api.oss.ImageUploader;

class ImageUploadCallback implements ImageUploader.UploadCallback {
	
	final FeedPublisher.ImageUploadTask task;
	final FeedPublisher.PublishState state;
	
	ImageUploadCallback(FeedPublisher.ImageUploadTask t, FeedPublisher.PublishState s) {
		task = t;
		state = s;
	}

	@Override
	public void onSuccess() {
		Message.obtain(FeedPublisher.getInstance().handler, 100, state).sendToTarget();
		task.logElapsed("上传成功时间");
	}

	@Override
	public void onFailure() {
		task.logElapsed("上传时间");
		Message.obtain(FeedPublisher.getInstance().handler, 101, state).sendToTarget();
	}

	/**
	 * Cancellation posts nothing, so that image never counts as uploaded.
	 */
	@Override
	public void onCancelled() {
	}

}
