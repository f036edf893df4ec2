/*
 * Pull-up handler that sets EliteRecommendActivity's autoLoad to false and then calls loadData;
 * the pull-down handler sets the same flag to true.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class EliteRecommendLoadMoreListener implements PullLayout.OnPullUpListener {

	final EliteRecommendActivity activity;
	EliteRecommendLoadMoreListener(EliteRecommendActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onPullUp(PullLayout layout) {
		activity.autoLoad = false;
		activity.loadData();
	}

}
