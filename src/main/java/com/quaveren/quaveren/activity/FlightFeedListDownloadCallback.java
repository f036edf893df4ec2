/*
 * Fills the flight feed list from a downloaded page. Pull layout state 2 clears the adapter first,
 * then the items are appended. An empty adapter hides the list, shows the empty view and stops
 * paging. canLoadMore, set here from the page size, is what the scroll listener checks before
 * asking for more.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class FlightFeedListDownloadCallback extends ApiCallback {
	final FlightFeedListActivity activity;

	FlightFeedListDownloadCallback(FlightFeedListActivity act) {
		activity = act;
	}

	@Override
	public void onDownload(IModel model) {
		FeedListModel result = (FeedListModel) model;
		BaseArrayModel data = (BaseArrayModel) result.getDataResult();
		ArrayList items = data.getItems();

		if (activity.pullLayout.getCurState() == 2) {
			activity.feedAdapter.clear();
		}
		// The header finishes after the state check; onError finishes it with -1.
		activity.pullLayout.finishHeader(0);
		activity.feedAdapter.addItems(items);
		activity.feedAdapter.notifyDataSetChanged();
		if (activity.feedAdapter.getCount() < 1) {
			activity.canLoadMore = false;
			activity.pullLayout.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.pullLayout.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			// canLoadMore follows this page, not the adapter's total: a page under 40 rows ends
			// loading.
			if (items.size() >= 40) {
				activity.canLoadMore = true;
			} else {
				activity.canLoadMore = false;
			}
		}
	}

	@Override
	public void onError(int errCode, String message) {
		super.onError(errCode, message);

		// Errors keep the current rows and views; only the header closes.
		activity.pullLayout.finishHeader(-1);
	}
}
