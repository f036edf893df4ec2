/*
 * Requests the next page of hotel search results for the trimmed search text, once scrolling nears
 * the end of the list.
 */
package com.quaveren.quaveren.activity;

import android.text.TextUtils;
import android.widget.AbsListView;

class HotelSearchScrollListener implements AbsListView.OnScrollListener {

	final HotelSearchActivity activity;

	HotelSearchScrollListener(HotelSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Needs rows to be loaded, a search request that exists and has finished, and initialLoad
		// set by HotelSearchResultCallback.
		if (activity.adapter != null
				&& activity.adapter.getCount() != 0 && activity.searchRequest != null
				&& !activity.searchRequest.isRunning()&& activity.initialLoad)
			if (totalItemCount > firstVisibleItem) {
				// Blank input never triggers paging. The page number assumes 20 items per page: 20
				// rows give 20 / 20 + 1 = 2.
				if ((firstVisibleItem + visibleItemCount + 5) >= totalItemCount && 
						!TextUtils.isEmpty(activity.searchInput.getText().toString().trim())) {
					activity.requestHotels(null,activity.searchInput.getText().toString().trim(),
							activity.adapter.getCount() / 20 + 1);
				}
			}
	}

}
