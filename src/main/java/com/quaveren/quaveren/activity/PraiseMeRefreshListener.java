/*
 * On pull-down, reloads the praise list from the start and puts the loading footer back if it was
 * removed.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class PraiseMeRefreshListener implements PullLayout.OnPullDownListener{
	final PraiseMeFeedActivity activity;
	PraiseMeRefreshListener(PraiseMeFeedActivity activity){
		this.activity =activity;
	}
	
	@Override
    public void onPullDown(PullLayout pullLayout) {
		// Passing null for both arguments loads from the start, without the last id that paging
		// uses.
		activity.loadPraiseList(null, null);
        if (activity.listView.getFooterViewsCount() < 1) {
            activity.listView.addFooterView(activity.loadingView);
        }
    }
}
