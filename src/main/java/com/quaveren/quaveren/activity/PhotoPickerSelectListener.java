/*
 * Toggles a thumbnail's selection in the photo picker and caps the selection at 20 images. It
 * updates the activity's selected count after each successful toggle.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.adapter.PhotoPickAdapter;
import com.quaveren.quaveren.model.ThumbnailModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

class PhotoPickerSelectListener implements PhotoPickAdapter.ThumbnailSelectListener{
	final PhotoPickerActivity activity;
	PhotoPickerSelectListener(PhotoPickerActivity activity){
		this.activity =activity;
	}
	@Override
    public void onThumbnailSelected(ThumbnailModel thumb) {
        // Only a new selection is blocked at the cap; deselecting always works. With 19 selected,
        // a new one is accepted and makes 20, while a 21st gets the toast and is not toggled.
        if(thumb.isSelected ==false && activity.getSelectedImages().size() ==20){
        	 ToastUtil.show("最多只能上传20张图片");
        	 return;
        }
        
    	thumb.isSelected = !thumb.isSelected;
        activity.updateSelectedCount();
    }
}
