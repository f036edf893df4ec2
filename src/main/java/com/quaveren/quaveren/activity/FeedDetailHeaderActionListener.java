/*
 * Forwards the header's praise and comment clicks to the activity's praise and comment tabs via
 * performClick. Both paths therefore run the tabs' own click handling.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.view.FeedDetailHeader;

class FeedDetailHeaderActionListener implements FeedDetailHeader.ActionCallback {
	final FeedDetailActivity activity;

	FeedDetailHeaderActionListener(FeedDetailActivity act) {
		activity = act;
	}

	@Override
	public void onPraiseClick() {
		activity.praiseTab.performClick();
	}

	@Override
	public void onCommentClick() {
		activity.commentTab.performClick();
	}
}
