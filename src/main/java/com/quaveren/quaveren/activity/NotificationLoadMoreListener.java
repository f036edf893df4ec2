/*
 * On pull-up, clears the activity's loaded flag so the reply is appended to the shown notices,
 * then requests notices.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class NotificationLoadMoreListener implements PullLayout.OnPullUpListener {
	
	final NotificationActivity activity;

	NotificationLoadMoreListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullUp(PullLayout pullLayout) {
		activity.loaded = false;
		activity.loadNotices();
	}
	
}
