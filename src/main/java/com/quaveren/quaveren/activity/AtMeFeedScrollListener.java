/*
 * Loads more of the mention feed automatically as the list scrolls near its end.
 */
package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

class AtMeFeedScrollListener implements AbsListView.OnScrollListener {
    final AtMeFeedActivity activity;

    AtMeFeedScrollListener(AtMeFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only fires when the adapter has items and a previous request exists and has finished, so
        // one scroll burst cannot start overlapping loads.
        if (activity.adapter != null && activity.adapter.getCount() != 0 &&
                (activity.atMeRequest != null && !activity.atMeRequest.isRunning())) {
            // The next page loads when the last visible row is within 5 of the end. For example,
            // total 30, first 20 and visible 6 give 31 ≥ 30, so it loads; first 15 gives 26, so it
            // does not.
            if (activity.hasMore && totalItemCount > firstVisibleItem && firstVisibleItem + visibleItemCount + 5 >= totalItemCount) {
                activity.loadAtMeFeed(null, activity.adapter.getLastId());
            }
        }
    }
}
