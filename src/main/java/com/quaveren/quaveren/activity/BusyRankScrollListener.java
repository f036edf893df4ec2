/*
 * Loads the next busy-rank page from the adapter's cursor when the user scrolls near the end of
 * the list, but only while firstLoad is set and no request is running.
 */
package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

class BusyRankScrollListener implements AbsListView.OnScrollListener {

	final BusyRankActivity activity;

	BusyRankScrollListener(BusyRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		if (activity.adapter == null || activity.adapter.getCount() == 0) {
			return;
		}
		// 判断是否滚动到底部
	
		if (activity.httpTask == null || activity.httpTask.isRunning()) {
			return;
		}

			if (activity.firstLoad && totalItemCount > 0 && firstVisibleItem > 0) {
				// Fires within 10 rows of the end: with the first visible row at 25, 6 rows
				// visible and 40 rows in total, 25 + 6 + 10 = 41 >= 40 triggers a load.
				if (firstVisibleItem + visibleItemCount + 10 >= totalItemCount) {
					activity.loadMore(activity.adapter.getNextCursor());
				}
			}
	}

}
