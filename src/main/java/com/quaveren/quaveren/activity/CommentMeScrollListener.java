/*
 * Loads the next comment page from the adapter's cursor when the list scrolls near its end, but
 * only while isFirstLoad is set and the current request is not running.
 */
package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

class CommentMeScrollListener implements AbsListView.OnScrollListener {

	final CommentMeFeedActivity activity;

	CommentMeScrollListener(CommentMeFeedActivity activity) {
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

		if (activity.request == null || activity.request.isRunning()) {
			return;
		}

		if (activity.isFirstLoad && totalItemCount > firstVisibleItem) {
			// Fires within 5 rows of the end: with the first visible row at 10, 6 rows visible and
			// 20 rows in total, 10 + 6 + 5 = 21 >= 20 triggers a load.
			if (firstVisibleItem + visibleItemCount + 5 >= totalItemCount) {
				activity.loadComments(null, activity.adapter.getNextCursor());
			}

		}

	}

}
