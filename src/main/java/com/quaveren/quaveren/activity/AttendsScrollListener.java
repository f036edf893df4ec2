/*
 * Starts loading the next attends page while the list is scrolled near its end.
 */
package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

class AttendsScrollListener implements AbsListView.OnScrollListener {
    final AttendsListActivity activity;

    AttendsScrollListener(AttendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Requires a non-empty adapter and an existing request. Loading cannot start here until
        // some earlier load has created attendsRequest.
        if (activity.adapter != null && activity.adapter.getCount() != 0 && activity.attendsRequest != null) {
            boolean finished = !activity.attendsRequest.isRunning();
            // The threshold is 10 rows. Total 30, first 15 and visible 6 give 31 ≥ 30 and trigger
            // a load, provided the last request is finished and hasMore is true.
            if (finished && activity.hasMore && (firstVisibleItem + visibleItemCount + 10) >= totalItemCount) {
                activity.loadAttends(null, activity.adapter.getLastId());
            }
        }
    }
}
