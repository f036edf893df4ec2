/*
 * Handles the message sent after the media scan. It hides progress, then builds the picker from
 * the scanned images.
 */
package com.quaveren.quaveren.activity;

import android.os.Handler;
import android.os.Message;

import com.quaveren.quaveren.R;

class PhotoPickerHandler extends Handler{
	final PhotoPickerActivity activity;
	
	PhotoPickerHandler(PhotoPickerActivity activity){
		this.activity =activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        activity.hideProgress();
        if (activity.allImages.size() <0) {
        	activity.folderNameView.setEnabled(false);
        } else {
        	// Steps in order: merge earlier selections into the scanned images, create the folder
        	// popup, show the all-photos folder, fill the folder list, then update the selected
        	// count.
        	activity.mergeSelection();
        	activity.initFolderPopup();
        	activity.showFolder(activity.getString(R.string.photopick_allphoto));
        	activity.buildFolderList();
        	activity.updateSelectedCount();
        }
    }
}
