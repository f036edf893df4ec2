/*
 * Tracks the feed detail scroll. It shows the switch bar once y plus defaultHeaderHeight reaches
 * the header's height, and saves y for the active tab, which the sync tasks read. Reaching the
 * bottom loads more of the active tab.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.widgets.ObservableScrollView;
import com.quaveren.lib.server.http.AppLogger;

class FeedDetailScrollListener implements ObservableScrollView.ScrollViewListener {
	final FeedDetailActivity activity;

	FeedDetailScrollListener(FeedDetailActivity act) {
		activity = act;
	}

	@Override
	public void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		int detailHeaderHeight = activity.detailHeader.getHeight();
		// For example, a default height of 100 and a header of 500 show the bar from y 400 on.
		if (FeedDetailActivity.defaultHeaderHeight + y >= detailHeaderHeight) {
			activity.switchBar.setVisibility(View.VISIBLE);
		} else {
			activity.switchBar.setVisibility(View.GONE);
		}

		if (activity.showingComments) {
			activity.pendingIndexB = y;
		} else {
			activity.pendingIndexA = y;
		}
		AppLogger.debug("scroll y = " + y);
		AppLogger.debug("commentScrollY = " + activity.pendingIndexB + ",praiseScrollY = " + activity.pendingIndexA);
	}

	@Override
	public void onBottomReached() {
		if (activity.showingComments) {
			activity.loadMoreComments();
		} else {
			activity.loadMorePraises();
		}
	}
}
