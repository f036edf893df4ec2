/*
 * Shows earlier feedback replies: a non-empty downloaded list reveals the reply layout and is
 * bound to the reply list through a new FeedbackListAdapter.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.adapter.FeedbackListAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedBackListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.List;

class FeedbackListCallback extends ApiCallback {
	final FeedbackActivity activity;

	FeedbackListCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		FeedBackListModel listModel = (FeedBackListModel) model;
		BaseArrayModel dataQuery = (BaseArrayModel) listModel.getDataResult();
		List feedbacks = dataQuery.getItems();
		// A null or empty list leaves the reply layout's visibility and the list's current adapter
		// untouched.
		if (feedbacks != null && feedbacks.size() > 0) {
			activity.replyLayout.setVisibility(View.VISIBLE);
			FeedbackListAdapter adapter = new FeedbackListAdapter(activity);
			adapter.setItems(feedbacks);
			activity.replyList.setAdapter(adapter);
		}
	}
}
