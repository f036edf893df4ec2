/*
 * Applies a busy-rank page to the busy-rank activity's list. It clears the adapter on pull state
 * 2, appends the rows and stops the header, then uses the page size to set firstLoad and pull-up.
 * BusyRankScrollListener checks firstLoad before loading more, so setting it to false ends paging.
 * Errors only finish the pull with -1.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.BusyRankListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class BusyRankDownloadCallback extends ApiCallback {
	final BusyRankActivity activity;

	BusyRankDownloadCallback(BusyRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		BusyRankListModel busyRankListModel = (BusyRankListModel) model;
		ArrayList busyRankList = ((BaseArrayModel) busyRankListModel.getDataResult()).getItems();
		if (activity.pullLayout.getCurState() == 2) {
			activity.adapter.clear();
		}
		activity.pullLayout.finishHeader(0);
		activity.adapter.addItems(busyRankList);

		activity.adapter.notifyDataSetChanged();

		if (activity.adapter.getCount() > 0) {
			activity.pullLayout.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			if (null == busyRankList || busyRankList.isEmpty()) {
				activity.firstLoad = false;
				activity.pullLayout.setPullUpable(false);
			} else if (busyRankList.size() < 40) {
				activity.firstLoad = false;
				activity.pullLayout.setPullUpable(false);
			} else {
				activity.pullLayout.setPullUpable(true);
			}
		} else {
			// Shown only when the adapter holds no rows at all, not just when this one page is
			// empty.
			activity.pullLayout.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.emptyView.setText(R.string.no_data);
		}
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		super.onError(errorCode, errorMessage);
		activity.pullLayout.finishPulling(-1);
	}

}
