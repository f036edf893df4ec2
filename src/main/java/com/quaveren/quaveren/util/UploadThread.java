/*
 * Runs the owner's uploadImage for one path on its own thread.
 */
package com.quaveren.quaveren.util;

class UploadThread extends Thread {
	final PhotoPicker owner;
	final String path;

	UploadThread(PhotoPicker owner, String path) {
		super();
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void run() {
		owner.uploadImage(path);
	}
}
