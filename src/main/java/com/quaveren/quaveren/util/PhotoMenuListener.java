/*
 * Reacts to a choice in the photo bottom menu by starting the camera or the gallery picker for the
 * owning PhotoPicker. It compares the item's text with the localized menu strings and passes the
 * fragment instead of the activity when one is set.
 */
package com.quaveren.quaveren.util;

import android.text.TextUtils;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.dialog.BottomMenuDialog;

class PhotoMenuListener implements BottomMenuDialog.OnItemSelectedListener {
	final PhotoPicker owner;

	PhotoMenuListener(PhotoPicker owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemSelected(Object item) {
		if (item instanceof String && !TextUtils.isEmpty(((String) item))) {
			// The request codes 10003 and 10004 are the ones PhotoPicker.onActivityResult handles;
			// any other item does nothing.
			if (item.equals(owner.activity
					.getString(R.string.takephotos))) {
				if (owner.fragment != null) {
					KeyboardUtil.takePhoto(owner.fragment, owner.basePath,
							PhotoPicker.photoDirSuffix, 10003);
				} else {
					KeyboardUtil.takePhoto(owner.activity, owner.basePath,
							PhotoPicker.photoDirSuffix, 10003);
				}
			} else if (item.equals(owner.activity.getString(
					R.string.choose_local_img))) {
				if (owner.fragment != null) {
					KeyboardUtil.pickFromGallery(owner.fragment, 10004);
				} else {
					KeyboardUtil.pickFromGallery(owner.activity, 10004);
				}
			}
		}
	}
}
