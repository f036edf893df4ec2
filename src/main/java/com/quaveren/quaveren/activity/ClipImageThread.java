/*
 * Clips the image off the UI thread using the activity's clip path and width, then hands the
 * boolean result to ClipImageResultRunnable on the UI thread.
 */
package com.quaveren.quaveren.activity;

class ClipImageThread extends Thread {

	final ClipImageActivity activity;

	ClipImageThread(ClipImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean result = activity.clipView.clipImage(activity.clipPath, activity.clipWidth);
		activity.runOnUiThread(new ClipImageResultRunnable(this, result));
	}

}
