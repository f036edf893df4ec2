/*
 * Pull-down handler that turns paging back on by setting hasMore, then reloads the fans list from
 * the start with no last id.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class FansListRefreshListener implements PullLayout.OnPullDownListener {
	
	final FansListActivity activity;
	FansListRefreshListener(FansListActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onPullDown(PullLayout layout) {
		activity.hasMore = true;
		activity.loadFans(null, null);
	}

}
