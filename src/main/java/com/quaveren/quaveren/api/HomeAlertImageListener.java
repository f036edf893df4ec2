/*
 * Reports image loading outcomes back to HomeAlertHelper.
 */
package com.quaveren.quaveren.api;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quaveren.lib.server.http.AppLogger;

/** 图片加载监听 **/
class HomeAlertImageListener implements ImageLoadingListener {

	final HomeAlertHelper helper;
	
	HomeAlertImageListener(HomeAlertHelper hah) {
		helper = hah;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		AppLogger.debug("onLoadingFailed");
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		AppLogger.debug("onLoadingFailed");
		// Failures and cancellations count as finished loads here, with no image handed on, so the
		// helper's count still advances.
		helper.loadedCount++;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Successful loads go to the helper with the URI and bitmap; any counting for them is left
		// to onImageLoaded.
		helper.onImageLoaded(imageUri, loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		AppLogger.debug("onLoadingFailed");
		helper.loadedCount++;
	}
	
}
