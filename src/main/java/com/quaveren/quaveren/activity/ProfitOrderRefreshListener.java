/*
 * On pull-down, sets the first-page flag so the reply replaces the orders, then reloads them.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class ProfitOrderRefreshListener implements PullLayout.OnPullDownListener{
	final ProfitOrderListActivity activity;
	ProfitOrderRefreshListener(ProfitOrderListActivity activity){
		this.activity =activity;
	}
	@Override
	public void onPullDown(PullLayout pullLayout) {
		// Must be set before the load so the callback clears the old orders.
		activity.firstPage = true;
        activity.loadOrders();
	}
}
