/*
 * Pull-up handler that requests the next collections page, keyed by the adapter's last id. Unlike
 * the scroll listener, it checks no flags first.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class FeedCollectionLoadMoreListener implements PullLayout.OnPullUpListener {

	final FeedCollectionListActivity activity;
	FeedCollectionLoadMoreListener(FeedCollectionListActivity act) {
		activity = act;
	}
	
	@Override
	public void onPullUp(PullLayout layout) {
		activity.loadCollections(null, activity.adapter.getLastId());
	}

}
