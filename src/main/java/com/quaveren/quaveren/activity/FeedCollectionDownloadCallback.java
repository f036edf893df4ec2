/*
 * Applies a page of feed collections to the list activity. On pull layout state 2 the adapter is
 * cleared first, and the new items are appended. The list or the empty view is then shown based on
 * the adapter's total. The hasMore flag set here gates the scroll listener's next load.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class FeedCollectionDownloadCallback extends ApiCallback {
	final FeedCollectionListActivity activity;

	FeedCollectionDownloadCallback(FeedCollectionListActivity act) {
		activity = act;
	}

	@Override
	public void onDownload(IModel model) {
		FeedListModel data = (FeedListModel) model;
		BaseArrayModel content = (BaseArrayModel) data.getDataResult();
		ArrayList items = content.getItems();
		if (activity.pullLayout.getCurState() == 2) {
			activity.adapter.clear();
		}
		activity.pullLayout.finishHeader(0);
		activity.adapter.addItems(items);
		activity.adapter.notifyDataSetChanged();
		// An empty adapter forces hasMore to false, so the scroll listener stops requesting more.
		if (activity.adapter.getCount() < 1) {
			activity.hasMore = false;
			activity.pullLayout.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.pullLayout.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			// hasMore follows this page's size: a page under 40 rows ends paging.
			if (items.size() >= 40) {
				activity.hasMore = true;
			} else {
				activity.hasMore = false;
			}
		}
	}
	
	@Override
	public void onError(int errCode, String message) {
		super.onError(errCode, message);
		
		// On error only the header is closed; rows and views stay as they were.
		activity.pullLayout.finishHeader(-1);
	}

}
