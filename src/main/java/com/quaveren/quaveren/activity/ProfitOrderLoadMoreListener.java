/*
 * On pull-up, clears the first-page flag so the next order load is appended, then starts the load.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class ProfitOrderLoadMoreListener implements PullLayout.OnPullUpListener{
	final ProfitOrderListActivity activity;
	ProfitOrderLoadMoreListener(ProfitOrderListActivity activity){
		   this.activity =activity;
	}

	@Override
	public void onPullUp(PullLayout pullLayout) {
		// Must be set before loadOrders, because the callback reads it to decide whether to clear.
		activity.firstPage = false;
        activity.loadOrders();
	}
}
