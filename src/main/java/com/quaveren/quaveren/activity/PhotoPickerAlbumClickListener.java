/*
 * Handles a tap on an album in the folder popup. It closes the popup and shows the tapped folder
 * by name.
 */
package com.quaveren.quaveren.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quaveren.quaveren.popup.ImageFolderPopup;

class PhotoPickerAlbumClickListener implements AdapterView.OnItemClickListener{
	final PhotoPickerActivity activity ;
	PhotoPickerAlbumClickListener(PhotoPickerActivity activity){
		this.activity =activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup is closed before the folder is looked up, so it closes even if the lookup
		// fails.
		activity.folderPopup.dismiss();
		
		// The item is read from the list's own adapter and must be an ImageFolderPopup.Folder.
		ImageFolderPopup.Folder folder = (ImageFolderPopup.Folder) parent.getAdapter().getItem(position);
		activity.showFolder(folder.name);
	}

}
