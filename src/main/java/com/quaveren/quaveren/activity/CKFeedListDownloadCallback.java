/*
 * Applies a page of at-me messages to the CK feed list. It clears the adapter on pull state 2,
 * appends the rows, finishes the header and sets firstLoad, which CKFeedListLoadHelper reads as
 * hasMore. Errors clear firstLoad, so paging stops until a pull-down sets it again.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.MessageAtMeModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class CKFeedListDownloadCallback extends ApiCallback {

	final CKFeedListActivity activity;

	CKFeedListDownloadCallback(CKFeedListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		MessageAtMeModel messageAtMeModel = (MessageAtMeModel) model;
		ArrayList messageAtMeItems = ((BaseArrayModel) messageAtMeModel.getDataResult()).getItems();

		if (activity.pullLayout.getCurState() == 2) {
			activity.adapter.clear();
		}
		activity.pullLayout.finishHeader(0);

		activity.adapter.addItems(messageAtMeItems);
		activity.adapter.notifyDataSetChanged();

		// 设置是否有更多
		if (activity.adapter.getCount() < 1) {
			activity.firstLoad = false;
		} else if (messageAtMeItems.size() >= 30) {
			activity.firstLoad = true;
		} else {
			activity.firstLoad = false;
		}

	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		super.onError(errorCode, errorMessage);
		activity.firstLoad = false;
		activity.pullLayout.finishHeader(-1);
	}

}
