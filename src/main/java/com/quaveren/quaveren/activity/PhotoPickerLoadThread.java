/*
 * Runs the activity's media-store scan on its own thread, off the caller's thread.
 */
package com.quaveren.quaveren.activity;

class PhotoPickerLoadThread extends Thread{
	final PhotoPickerActivity activity;
	PhotoPickerLoadThread( PhotoPickerActivity activity){
		this.activity =activity;
	}
	
	@Override
	public void run() {
		activity.scanMediaStore();
	}
}
