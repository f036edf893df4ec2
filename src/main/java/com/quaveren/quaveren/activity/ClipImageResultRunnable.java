/*
 * Runs on the UI thread after a clip attempt. It sets RESULT_OK on success, or shows a failure
 * toast and sets RESULT_CANCELED, and in both cases then dismisses progress and finishes the clip
 * activity.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;

import com.quaveren.quaveren.widgets.toast.ToastUtil;

class ClipImageResultRunnable implements Runnable {

	final ClipImageThread thread;
	final boolean result;
	
	ClipImageResultRunnable(ClipImageThread thread, boolean result){
		this.thread = thread;
		this.result = result;
	}
	
	@Override
	public void run() {
		if (result) {

			thread.activity.setResult(Activity.RESULT_OK);

		} else {
			ToastUtil.showText("图片裁剪失败");
			thread.activity.setResult(Activity.RESULT_CANCELED);
		}
		thread.activity.dismissProgress();
		thread.activity.finish();
	}

}
