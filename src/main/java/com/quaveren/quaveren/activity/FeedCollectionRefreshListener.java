/*
 * Pull-down handler that reloads collections from the first page by passing null for both
 * arguments of loadCollections.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class FeedCollectionRefreshListener implements PullLayout.OnPullDownListener {
	
	final FeedCollectionListActivity activity;
	FeedCollectionRefreshListener(FeedCollectionListActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onPullDown(PullLayout layout) {
		activity.loadCollections(null, null);
	}

}
