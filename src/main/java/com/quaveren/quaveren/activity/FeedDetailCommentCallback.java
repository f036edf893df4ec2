/*
 * Adds a downloaded page of comments to the feed detail's comment adapter. Only while comments are
 * the shown tab does it update the footer and redraw the list.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.CommentListModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class FeedDetailCommentCallback extends ApiCallback {
	final FeedDetailActivity activity;

	FeedDetailCommentCallback(FeedDetailActivity act) {
		activity = act;
	}

	@Override
	public void onDownload(IModel model) {
		CommentListModel data = (CommentListModel) model;
		CommentListModel content = (CommentListModel) data.getDataResult();
		ArrayList<CommentListModel.CommentItemInfo> users = content.getCommentList();
		// reloading is shared with the praise callback, so whichever answers first clears the
		// rows and resets it.
		if (activity.reloading) {
			activity.commentAdapter.clearComments();
			activity.reloading = false;
		}
		activity.commentAdapter.addComments(users);
		// With the praise tab shown, comments are added silently; neither the footer nor the list
		// view changes.
		if (activity.showingComments) {
			if (activity.commentAdapter.getCount() <= 0) {
				activity.footerView.showNoMore();
			} else {
				activity.footerView.showLoadMore();
			}
			activity.commentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(int err, String message) {
		// Errors only set the footer: with no rows it shows no-more, otherwise load-more stays
		// offered. Unlike the list callbacks, this onError does not call super.
		if (activity.showingComments) {
			if (activity.commentAdapter.getCount() <= 0) {
				activity.footerView.showNoMore();
			} else {
				activity.footerView.showLoadMore();
			}
		}
	}
}
