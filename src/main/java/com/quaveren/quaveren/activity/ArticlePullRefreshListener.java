/*
 * Pull-down refresh for the article detail page: shows the progress indicator first, then reloads
 * the article through the activity.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class ArticlePullRefreshListener implements PullLayout.OnPullDownListener {
    private final ArticleDetailActivity activity;

    ArticlePullRefreshListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDown(PullLayout pullLayout) {
        activity.showProgress();
        activity.loadArticle();
    }
}
