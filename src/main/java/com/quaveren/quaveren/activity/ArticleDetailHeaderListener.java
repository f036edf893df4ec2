/*
 * Forwards header clicks on the article detail view to the activity: praise and comment list
 * clicks simulate taps on the matching tabs, so the tabs' own switching logic runs, and the extra
 * tab click only hides the progress indicator.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.view.ArticleDetailHeader;

class ArticleDetailHeaderListener implements ArticleDetailHeader.HeaderClickListener {
    private final ArticleDetailActivity activity;

    ArticleDetailHeaderListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPraiseListClick() {
        activity.praiseTab.performClick();
    }

    @Override
    public void onCommentListClick() {
        activity.commentTab.performClick();
    }

    @Override
    public void onExtraTabClick() {
        activity.hideProgress();
    }
}
