/*
 * Applies one page of hotel feeds to HotelFeedListActivity. It finishes the pull layout with 0,
 * replaces or appends the items, switches between the list and the empty view, and sets hasMore
 * for HotelFeedScrollListener. An error finishes the pull layout with -1 instead.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class HotelFeedResultCallback extends ApiCallback {
	final HotelFeedListActivity activity;

	HotelFeedResultCallback(HotelFeedListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		activity.pullLayout.refreshFinish(0);
		FeedListModel feedListModel = (FeedListModel) model;
		BaseArrayModel info = feedListModel.getDataResult();
		ArrayList list = info.getItems();
		// When the pull layout is in state 2, the old items are cleared so this page replaces
		// them. In any other state the page is appended after them.
		if(activity.pullLayout.getCurState() == 2){
			activity.adapter.clear();
		}
		activity.adapter.addItems(list);
		activity.adapter.notifyDataSetChanged();

		// An empty adapter hides the pull layout, shows emptyView and stops further paging.
		if (activity.adapter.getCount() < 1) {
			activity.hasMore = false;
			activity.pullLayout.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.pullLayout.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			// hasMore tests the total adapter count, not the page size. With fewer than 40 items
			// loaded, or when a page comes back empty, paging stops.
			if (activity.adapter.getCount() >= 40 && list != null && !list.isEmpty())
				activity.hasMore = true;
			else
				activity.hasMore = false;
		}
	}

	@Override
	public void onError(int errorCode, String error) {
		// Base error handling runs first. The pull layout is then finished with -1, so it does not
		// keep waiting on this request.
		super.onError(errorCode, error);
		activity.pullLayout.refreshFinish(-1);
	}

}
