/*
 * Runnable for a photo scan that found no images: it shows a toast asking the user to take photos
 * first, then hides the progress indicator.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.toast.ToastUtil;

class PhotoPickerEmptyTask implements Runnable{
	final PhotoPickerActivity activity;
	PhotoPickerEmptyTask(PhotoPickerActivity activity){
		this.activity =activity;
	}
	@Override
	public void run() {
		ToastUtil.show("未发现本地相册图片，请拍照后添加");
        activity.hideProgress();
	}
}
