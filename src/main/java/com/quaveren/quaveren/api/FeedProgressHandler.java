/*
 * Turns the numbered progress messages posted by FeedPublisher and its upload tasks into listener
 * callbacks on the handler's thread. Each message carries a PublishState. Once a failure clears
 * its active flag, later messages for that state are dropped, so the listener hears nothing more
 * about that publication.
 */
package com.quaveren.quaveren.api;

import android.os.Handler;
import android.os.Message;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;

class FeedProgressHandler extends Handler {
	
	final FeedPublisher publisher;
	
	FeedProgressHandler(FeedPublisher uploader) {
		publisher = uploader;
	}

	/** 统一处理上传图片和发送动态的消息处理 **/
	@Override
	public synchronized void handleMessage(Message msg) {
		FeedPublisher.PublishState task = (FeedPublisher.PublishState) msg.obj;
		if (task == null || !task.active) {
			return;
		}
		
		switch (msg.what) {
		case 102:	// 压缩完成
			// Compression is worth 30% of one image's share. With two images the step is 50, so
			// this adds 15, truncated to an int.
			task.progress = (int) (task.progress + task.progressStep * 0.3f);
			updateProgress(task);
			break;
		case 100:	// 每次上传图片成功
			task.uploadedCount++;
			task.progress = (int) (task.progress + task.progressStep * 0.6f);
			updateProgress(task);
			
			// 如果所有图片都已上传完，则开始发送动态
			if (task.totalCount > 0 && task.uploadedCount == task.totalCount) {
				// This block runs only when the last image succeeds, and only then does the feed
				// go out. startTime is reset so the next log times the submission on its own.
				AppLogger.debug("上传总时间为："+(System.currentTimeMillis()-publisher.startTime));
				publisher.startTime = System.currentTimeMillis();
				publisher.submitFeed(task);
			}
			AppLogger.info("MESSAGE_ImageUpload_SUCCESS");
			break;
		case 101:	// 某张图片上传失败
			AppLogger.info("MESSAGE_ImageUpload_ERROR");
			if (task.callback != null) {
				task.callback.onFailure(task.request);
			}
			ToastUtil.show(R.string.upload_img_failed);
			task.active = false;
			break;
		case 103:	// 发送动态成功
			AppLogger.debug("发送总时间为："+(System.currentTimeMillis()-publisher.startTime));
			task.progress = 100;
			updateProgress(task);
			
			AccountPrefs.addCommonTopic(task.request.topic);
			if (task.callback != null) {
				task.callback.onSuccess(task.request, task.result);
			}
			break;
		case 104:	// 发送动态失败
			if (task.callback != null) {
				task.callback.onFailure(task.request);
			}
			task.active = false;
			break;
		case 105:	// 没有图片，直接发送动态
			// With no images, 70 points are added before submission, and success then jumps
			// straight to 100.
			task.progress = task.progress + 70;
			updateProgress(task);
			break;
		}
		
		AppLogger.info("feedprogress................."+task.progress);
	}

	/** 更新当前发送动态和上传图片的进度 **/
	private void updateProgress(FeedPublisher.PublishState task) {
		if (task.callback != null) {
			task.callback.onProgress(task.progress);
		}
	}

}
