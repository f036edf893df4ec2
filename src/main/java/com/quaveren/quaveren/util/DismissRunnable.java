/*
 * Hides the owning PhotoPicker's progress dialog, run via runOnUiThread after uploads.
 */
package com.quaveren.quaveren.util;

class DismissRunnable implements Runnable {
	final PhotoPicker owner;

	DismissRunnable(PhotoPicker owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.dismissProgress();
	}
}
