/*
 * Handles a blacklist page request for the blacklist activity. On success it merges the returned
 * rows into the adapter, stops the pull header with 0, and uses the page size to decide whether
 * pull-up paging stays on. It then shows either the list or the empty view, based on the adapter's
 * total count. On error it stops the header with -1 and shows the error text only when no rows are
 * displayed.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.BlackListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class BlackListDownloadCallback extends ApiCallback {

	final BlackListActivity activity;

	BlackListDownloadCallback(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {

		BlackListModel recommdMerchantListModel = (BlackListModel) model;
		BaseArrayModel arrayModel = (BaseArrayModel) recommdMerchantListModel.getDataResult();
		ArrayList remommdMerchantlsit = arrayModel.getItems();

		// When the pull layout reports state 2, old rows are dropped first, so this page replaces
		// the list instead of being appended to it.
		if (activity.pullLayout.getCurState() == 2) {
			activity.adapter.clear();
		}

		activity.pullLayout.finishHeader(0);
		activity.adapter.addItems(remommdMerchantlsit);

		activity.adapter.notifyDataSetChanged();

		if (activity.adapter.getCount() > 0) {
			activity.pullLayout.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			if (null == remommdMerchantlsit || remommdMerchantlsit.isEmpty()) {
				activity.canLoadMore = false;
				activity.pullLayout.setPullUpable(false);
			} else if (remommdMerchantlsit.size() < 40) {
				activity.canLoadMore = false;
				activity.pullLayout.setPullUpable(false);
			} else {
				activity.pullLayout.setPullUpable(true);
			}
		} else {
			activity.pullLayout.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.emptyView.setText("黑名单内容为空");
		}

	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		super.onError(errorCode, errorMessage);
		activity.pullLayout.finishHeader(-1);

		// Rows from earlier pages stay visible after a failed request; the error text only
		// replaces an empty list.
		if (activity.adapter.getCount() <= 0) {
			activity.pullLayout.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.emptyView.setText(activity.getString(R.string.request_error));
		}

	}

}
