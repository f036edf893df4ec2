/*
 * On pull-down, sets the activity's loading flag so the reply replaces the list, then requests
 * nearby users again.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class NearbyQuaverenRefreshListener implements PullLayout.OnPullDownListener {
	
	final NearbyQuaverenActivity activity;

	NearbyQuaverenRefreshListener(NearbyQuaverenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDown(PullLayout pullLayout) {
		activity.loading = true;
		activity.loadNearby();
	}
	
}
