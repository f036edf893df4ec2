/*
 * Requests the next page of flight results while the user scrolls, once they are within five rows
 * of the end.
 */
package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

class FlightSearchScrollListener implements AbsListView.OnScrollListener {

	final FlightSearchActivity activity;

	FlightSearchScrollListener(FlightSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires only when rows exist, a search request exists and has finished, and canLoadMore is
		// still true, so only one page is requested at a time.
		if (activity.resultAdapter != null
				&& activity.resultAdapter.getCount() != 0 && activity.searchRequest != null
				&& !activity.searchRequest.isRunning()&& activity.canLoadMore)
			if (totalItemCount > firstVisibleItem) {
				// For example, first 12, visible 8 and total 25 give 12 + 8 + 5 = 25, which is at
				// least 25, so a load starts.
				if ((firstVisibleItem + visibleItemCount + 5) >= totalItemCount) {
					// The page number assumes 20 items per page: 40 loaded rows give 40 / 20 + 1 =
					// 3.
					activity.search(null,activity.resultAdapter.getCount() / 20 + 1);
				}
			}
	}

}
