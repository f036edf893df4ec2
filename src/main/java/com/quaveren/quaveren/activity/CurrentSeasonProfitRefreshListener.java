/*
 * On pull-down, calls the activity's loadPromotion to fetch the current-season profit list again.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class CurrentSeasonProfitRefreshListener implements PullLayout.OnPullDownListener {

	final CurrentSeasonProfitActivity activity;
	
	CurrentSeasonProfitRefreshListener(CurrentSeasonProfitActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPullDown(PullLayout pullLayout) {
		activity.loadPromotion();
	}
}
