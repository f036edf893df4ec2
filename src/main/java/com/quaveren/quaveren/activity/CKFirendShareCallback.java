/*
 * Handles the friend-share request. A returned feed item counts as success, shows a success toast
 * and closes the screen. A null item shows a failure toast and leaves the screen open.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedItemModel;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;

class CKFirendShareCallback extends ApiCallback {
	
	final CKFirendShareActivity activity;
	
	CKFirendShareCallback(CKFirendShareActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		FeedItemModel feedItemModel = (FeedItemModel) model;
		FeedListModel.FeedItemInfo item = (FeedListModel.FeedItemInfo) feedItemModel.getDataResult();
		if (item != null) {
			ToastUtil.show(R.string.share_result_success);
			activity.finish();
		} else {
			ToastUtil.show(R.string.share_result_failure);
		}
	}
	
}
