/*
 * Appends a downloaded page of praising users to the praise adapter. Only while the praise tab is
 * shown does it set the footer from the adapter count and redraw the list.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.PraiseUserlistModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class FeedDetailPraiseCallback extends ApiCallback {
	final FeedDetailActivity activity;

	FeedDetailPraiseCallback(FeedDetailActivity act) {
		activity = act;
	}

	@Override
	public void onDownload(IModel model) {
		PraiseUserlistModel data = (PraiseUserlistModel) model;
		PraiseUserlistModel content = (PraiseUserlistModel) data.getDataResult();
		ArrayList<AccountInfo> users = content.getUserList();
		// While reloading is set, the old praises are dropped so this page replaces them. The
		// flag is shared with the comment callback.
		if (activity.reloading) {
			activity.praiseAdapter.clearUsers();
			activity.reloading = false;
		}
		activity.praiseAdapter.addUsers(users);
		// With comments shown, users are added but the list is not notified, and the footer is
		// left to the comment callback.
		if (!activity.showingComments) {
			if (activity.praiseAdapter.getCount() <= 0) {
				activity.footerView.showNoMore();
			} else {
				activity.footerView.showLoadMore();
			}
			activity.praiseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(int err, String message) {
		// Errors leave the rows alone and only reset the footer, without calling super.onError.
		if (!activity.showingComments) {
			if (activity.praiseAdapter.getCount() <= 0) {
				activity.footerView.showNoMore();
			} else {
				activity.footerView.showLoadMore();
			}
		}
	}
}
