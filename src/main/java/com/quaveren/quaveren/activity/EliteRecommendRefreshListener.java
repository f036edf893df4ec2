/*
 * Pull-down handler that sets EliteRecommendActivity's autoLoad to true and then calls loadData;
 * the pull-up handler sets the same flag to false.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class EliteRecommendRefreshListener implements PullLayout.OnPullDownListener {

	final EliteRecommendActivity activity;
	EliteRecommendRefreshListener(EliteRecommendActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onPullDown(PullLayout layout) {
		activity.autoLoad = true;
		activity.loadData();
	}

}
