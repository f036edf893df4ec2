/*
 * On pull-down, sets the activity's loaded flag so the reply replaces the shown notices, then
 * requests notices again.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class NotificationRefreshListener implements PullLayout.OnPullDownListener {

	final NotificationActivity activity;
	
	NotificationRefreshListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDown(PullLayout pullLayout) {
		activity.loaded = true;
		activity.loadNotices();
	}
	
}
