/*
 * On pull-up, asks the activity for the praise page after the adapter's last id, the same request
 * the scroll listener makes.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class PraiseMeLoadMoreListener implements PullLayout.OnPullUpListener{
	 final PraiseMeFeedActivity activity;
	 PraiseMeLoadMoreListener(PraiseMeFeedActivity activity){
		this.activity =activity;
	}
	@Override
	public void onPullUp(PullLayout pullLayout) {
		 activity.loadPraiseList(null,activity. adapter.getLastId());
	}
}
