/*
 * Handles the server reply to an add-to-collection request. ApiCallback calls onDownload only for
 * a success result code; this class then shows a toast and tells the optional listener whether the
 * item was added.
 */
package com.quaveren.quaveren.api;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;

/**
 * 添加收藏 
 *
 */
class AddCollectionCallback extends ApiCallback{
	
	final CollectionHelper helper;
	final CollectionHelper.CollectionCallback listener;
	
	 AddCollectionCallback(CollectionHelper helper, CollectionHelper.CollectionCallback listener) {
		super();
		this.helper=helper;
		this.listener=listener;
	}
	@Override
	public void onDownload(IModel data) {
		BaseModel model = (BaseModel) data;
		// Only the exact data string "true" counts as added; any other value is reported as a
		// failure.
		if (model.getData().equals("true")) {
			ToastUtil.show(R.string.add_collection_success);
			if(listener!=null){
				listener.onSuccess();
			}
		} else {
			ToastUtil.show(R.string.collection_failed);
			if(listener!=null){
				listener.onFailure();
			}
		}
	}
}
