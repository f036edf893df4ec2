/*
 * Loads the next praise page while the user scrolls near the end of the list. It does nothing on
 * an empty adapter, when there is no request yet, while a request is running, or when hasMore is
 * off.
 */
package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

class PraiseMeFeedScrollListener implements AbsListView.OnScrollListener{
	final PraiseMeFeedActivity activity;
	PraiseMeFeedScrollListener(PraiseMeFeedActivity activity){
		this.activity =activity;
	}
	
	
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (activity.adapter == null || activity.adapter.getCount() == 0) {
            // 如果为空时, 不做处理
            return;
        }

        // A null request also blocks loading here, so a first load must have been made some other
        // way.
        if (activity.request == null || activity.request.isRunning()) {
            return;
        }

        // Triggers within five rows of the end. For example, with 40 rows, first 30 and 6 visible,
        // 30+6+5=41 ≥ 40 loads; with first 20, 31 < 40 does not.
        if (activity.hasMore && totalItemCount > firstVisibleItem
                && firstVisibleItem + visibleItemCount + 5 >= totalItemCount) {
        	// Passing the adapter's last id requests the page after it.
        	activity.loadPraiseList(null, activity.adapter.getLastId());
        }
    }
}
