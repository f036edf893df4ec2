/*
 * On pull-down, turns paging back on by setting firstLoad and reloads the CK feed from the start
 * with no cursor.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class CKFeedListRefreshListener implements PullLayout.OnPullDownListener {

	final CKFeedListActivity activity;
	
	CKFeedListRefreshListener(CKFeedListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPullDown(PullLayout pullLayout) {
	
		activity.firstLoad = true;
		activity.loadFeeds(null, null);
	}

}
