/*
 * Applies a downloaded fans page to FansListActivity. When the pull layout reports state 2, the
 * adapter is cleared first. The new rows are then appended, and either the list or the no-data
 * empty view is shown, based on the adapter's total. Pull-up and hasMore, which the scroll and
 * load-more listeners read, follow this page's size.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.UserShipModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class FansListDownloadCallback extends ApiCallback {
	final FansListActivity activity;

	FansListDownloadCallback(FansListActivity acty) {
		activity = acty;
	}

	@Override
	public void onDownload(IModel result) {
		UserShipModel fansResult = (UserShipModel) result;
		BaseArrayModel data = (BaseArrayModel) fansResult.getDataResult();
		ArrayList fansList = data.getItems();
		if (activity.pullLayout.getCurState() == 2) {
			activity.adapter.clear();
		}
		activity.pullLayout.finishHeader(0);
		
		activity.adapter.addItems(fansList);
		activity.adapter.notifyDataSetChanged();
		if (activity.adapter.getCount() > 0) {
			activity.pullLayout.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			if (fansList != null && !fansList.isEmpty()) {
				// A page of fewer than 40 items ends paging: 25 items clear both hasMore and
				// pull-up. A page of 40 or more turns pull-up back on and leaves hasMore as the
				// refresh listener set it.
				if(fansList.size() < 40) {
					activity.hasMore = false;
					activity.pullLayout.setPullUpable(false);
				}
				else {
					activity.pullLayout.setPullUpable(true);
				}
			} else {
				activity.hasMore = false;
				activity.pullLayout.setPullUpable(false);
			}
		} else {
			activity.pullLayout.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.emptyView.setText(R.string.no_data);
		}
	}
	
	@Override
	public void onError(int errCode, String message) {
		super.onError(errCode, message);
		
		activity.pullLayout.finishHeader(-1);
		// On error, existing rows stay; only an empty list switches to the request-error view.
		if(activity.adapter.getCount() > 0) return;
		activity.pullLayout.setPullUpable(false);
		activity.pullLayout.setVisibility(View.GONE);
		activity.emptyView.setVisibility(View.VISIBLE);
		activity.emptyView.setText(activity.getString(R.string.request_error));
	}

}
