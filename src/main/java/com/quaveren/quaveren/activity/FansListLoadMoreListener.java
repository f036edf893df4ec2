/*
 * Pull-up handler that asks for the page after the adapter's last id. It does so only when no fans
 * request is stored or the stored one has stopped running.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class FansListLoadMoreListener implements PullLayout.OnPullUpListener {

	final FansListActivity activity;
	FansListLoadMoreListener(FansListActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onPullUp(PullLayout layout) {
		if (activity.request == null || !activity.request.isRunning()) {
			activity.loadFans(null, activity.adapter.getLastId());
		}
	}

}
