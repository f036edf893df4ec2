/*
 * Applies a page of comments to the comment-me activity. It replaces the rows when the pull layout
 * is in state 2 and appends them otherwise, then finishes the header. It shows the list or the
 * empty view by the adapter's total, and sets isFirstLoad, which CommentMeScrollListener checks
 * before requesting more, along with the loading footer. Errors only finish the header with -1,
 * leaving the rows, the flag and the footer as they were.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.MessageCommentModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class CommentMeDownloadCallback extends ApiCallback {

	final CommentMeFeedActivity activity;

	CommentMeDownloadCallback(CommentMeFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		MessageCommentModel messageCommentModel = (MessageCommentModel) model;
		ArrayList messageCommentInfos = ((BaseArrayModel) messageCommentModel.getDataResult()).getItems();
		if (activity.pullLayout.getCurState() == 2) {
			activity.adapter.clear();
		}
		activity.pullLayout.finishHeader(0);

		// The rows are added before the count checks below, so those checks judge the combined
		// list, not just this page.
		activity.adapter.addItems(messageCommentInfos);
		activity.adapter.notifyDataSetChanged();

		// 设置是否有更多
		if (activity.adapter.getCount() < 1) {
			activity.isFirstLoad = false;
			activity.pullLayout.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.pullLayout.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			// A page of twenty or more rows keeps paging and the loading footer. A shorter page
			// removes the footer. The count checks stop the footer from being added twice.
			if (messageCommentInfos.size() >= 20) {
				activity.isFirstLoad = true;
				if(activity.listView.getFooterViewsCount() < 1) {
					activity.listView.addFooterView(activity.loadingFooter);
				}
			} else {
				activity.isFirstLoad = false;
				if(activity.listView.getFooterViewsCount() > 0) {
					activity.listView.removeFooterView(activity.loadingFooter);
				}
			}
		}

	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		super.onError(errorCode, errorMessage);
		activity.pullLayout.finishHeader(-1);
	}

}
