/*
 * Stores a downloaded feed on the activity and refreshes the views; a null feed is ignored.
 */
package com.quaveren.quaveren.activity;

import android.os.Handler;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedItemModel;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.ResultType;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;

class FeedDetailItemCallback extends ApiCallback {
	final FeedDetailActivity activity;

	FeedDetailItemCallback(FeedDetailActivity act) {
		activity = act;
	}

	@Override
	public void onDownload(IModel model) {
		FeedItemModel data = (FeedItemModel) model;
		FeedListModel.FeedItemInfo feed = data.getDataResult();
		if (feed != null) {
			activity.feedInfo = feed;
			activity.refreshViews();
		}
	}

	@Override
	public void onError(int err, String message) {
		// Handles the authority-limit code and the FEED_NOT_FOUND or THIS_FEED_DELETE messages.
		// For these, the comment and praise requests are cancelled and loadFeed is retried after
		// one second through FeedDetailRetryTask. Other errors do nothing.
		if (err == ResultType.AuthorityLimit.getCode() || "FEED_NOT_FOUND".equals(message)
				|| "THIS_FEED_DELETE".equals(message)) {
			ServerRequest.cancelRequest(activity.commentListRequest);
			ServerRequest.cancelRequest(activity.praiseRequest);
			// A Handler created this way binds to the calling thread's looper.
			Handler handler = new Handler();
			handler.postDelayed(new FeedDetailRetryTask(this), 1000L);
		}
	}
}
