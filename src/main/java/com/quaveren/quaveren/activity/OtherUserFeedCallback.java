/*
 * Handles each page of another user's feed for OtherUserPageAcivity. It clears old items when the
 * pull state is 2, appends the new page, clears hasMore on a short or empty page, then shows or
 * hides the footer and pull-up. Errors never toast; an authority-limit error clears the feed and
 * shows the limit view.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.ResultType;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class OtherUserFeedCallback extends ApiCallback {
	
	final OtherUserPageAcivity activity;

	OtherUserFeedCallback(OtherUserPageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		// The pull state is read before finishHeader(0) is called below.
		if (activity.pullLayout.getCurState() == 2) {
			activity.feedAdapter.clear();
		}
		activity.pullLayout.finishHeader(0);
		
		ArrayList items = ((BaseArrayModel) ((FeedListModel) model).getDataResult()).getItems();
		if (items != null && !items.isEmpty()) {
			if (items.size() < 40) {	// 每次获取40条记录，如果没有40条，说明返回无更多记录
				activity.hasMore = false;
			}
			
			activity.feedAdapter.addItems(items);
		} else {
			// 未获取到信息，无更多记录
			activity.hasMore = false;
		}
		
		activity.hideAuthorityLimit();
		
		// hasMore is never set true in this callback, so a full page of 40 leaves its earlier
		// value.
		if (!activity.hasMore) {
			activity.pullLayout.setPullUpable(false);
			activity.showFooter();
		} else {
			activity.hideFooter();
		}
	}
	
	@Override
	public boolean isShowErrorToast(int resultCode, String errorMsg) {
		return false;
	}
	
	@Override
	public void onError(int resultCode, String errorMsg) {
		// Any error clears hasMore, whatever the code, so no further page is requested.
		activity.hasMore = false;
		if (resultCode == ResultType.AuthorityLimit.getCode()) {
			activity.pullLayout.finishHeader(0);
			activity.feedAdapter.clear();
			activity.showAuthorityLimit();
		} else {
			activity.pullLayout.finishHeader(-1);
		}
	}
}
