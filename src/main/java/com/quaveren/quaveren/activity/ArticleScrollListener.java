/*
 * Tracks the article screen's vertical scroll. As y grows relative to headerHeight it fades the
 * dark title background out and the blue background and title in. It shows the switch bar once the
 * header has nearly scrolled off, and records y as the offset of whichever tab, comments or
 * praises, is active. Reaching the bottom loads the next page of that tab.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.widgets.ObservableScrollView;
import com.quaveren.lib.server.log.Logger;

/**
 * 同时处理顶部bar alpha变化 , StickView及ListView scrollY的记录
 */
class ArticleScrollListener implements ObservableScrollView.ScrollViewListener {

    final ArticleDetailActivity activity;

    ArticleScrollListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		float alpha = y / activity.headerHeight;
        activity.titleBgBlack.setAlpha(1 - alpha);
        activity.titleBgDarkBlue.setAlpha(alpha);
        activity.titleView.setAlpha(alpha);

        int headerHeight = activity.headerView.getHeight();
		// The bar appears once the scroll plus defaultSpacing reaches the header's height, the
		// same limit the tab-switch runnables clamp to.
		if(y + ArticleDetailActivity.defaultSpacing >= headerHeight) {
            activity.switchBar.setVisibility(View.VISIBLE);
        } else {
            activity.switchBar.setVisibility(View.GONE);
        }

		if(activity.commentMode) {
            activity.commentScrollY = y;
        } else {
            activity.selectedIndex = y;
        }
		Logger.debug("scroll y = " + y);
        Logger.debug("commentScrollY = " + activity.commentScrollY + ",praiseScrollY = " + activity.selectedIndex);
	}

	@Override
	public void onBottomReached() {
		if(activity.commentMode) {
            activity.loadMoreComments();
        } else {
            activity.loadMorePraises();
        }
	}
}
