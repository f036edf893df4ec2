/*
 * Scroll handler that fetches the next fans page as the end of the list nears.
 */
package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

class FansListScrollListener implements AbsListView.OnScrollListener {
	final FansListActivity activity;

	FansListScrollListener(FansListActivity act) {
		activity = act;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int first, int count, int total) {
		if (activity.adapter == null || activity.adapter.getCount() == 0)
			return;
		if (activity.request == null || activity.request.isRunning() || !activity.hasMore)
			return;

		// Fires when at most ten rows lie past the visible ones. For example, first 25 + count 6 +
		// 10 = 41 >= total 40.
		if (first + count + 10 >= total) {
			activity.loadFans(null, activity.adapter.getLastId());
		}
	}

}
