/*
 * Receives the article-detail response. On success it hides progress, stores the article, passes
 * the author's uid to the comment adapter, binds the views and ends the pull refresh with 0. On
 * failure it ends the refresh with -1, and for the two feed-missing error codes it cancels the
 * pending request and posts RetryLoadRunnable to reload one second later.
 */
package com.quaveren.quaveren.activity;

import android.os.Handler;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.ArticleDetailModel;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;

class ArticleDetailDownloadCallback extends ApiCallback {

    final ArticleDetailActivity activity;

    ArticleDetailDownloadCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onDownload(IModel model) {
        activity.hideProgress();
        activity.articleInfo = ( (ArticleDetailModel)model).getDataResult();
        activity.commentAdapter.setFeedOwnerId(activity.articleInfo.getUserInfo().getUid());
        activity.bindData();
        activity.pullLayout.onRefreshComplete(0);
	}

	@Override
	public void onError(int responseCode, String error) {
		super.onError(responseCode, error);
        activity.hideProgress();
        activity.pullLayout.onRefreshComplete(-1);
        if("FEED_NOT_FOUND".equals(error) || "THIS_FEED_DELETE".equals(error)) {
            // 取消当前请求, 1秒后重新加载
            ServerRequest.cancelRequest(activity.detailRequest);
            new Handler().postDelayed(new RetryLoadRunnable(this), 1000);
        }
	}
}
