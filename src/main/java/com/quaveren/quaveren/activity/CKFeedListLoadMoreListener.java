/*
 * On pull-up, requests the CK feed page that follows the adapter's next cursor, continuing from
 * where the list ends.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class CKFeedListLoadMoreListener implements PullLayout.OnPullUpListener {

	final CKFeedListActivity activity;
	
	CKFeedListLoadMoreListener(CKFeedListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPullUp(PullLayout pullLayout) {
	
		activity.loadFeeds(null, activity.adapter.getNextCursor());
	}

    
}
