/*
 * On pull-up, clears the activity's loading flag so the reply is appended, then requests more
 * nearby users.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class NearbyQuaverenLoadMoreListener implements PullLayout.OnPullUpListener {
	
	final NearbyQuaverenActivity activity;

	NearbyQuaverenLoadMoreListener(NearbyQuaverenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullUp(PullLayout pullLayout) {
		activity.loading = false;
		activity.loadNearby();
	}
	
}
