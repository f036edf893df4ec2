/*
 * Infinite scroll for the topic detail feed list: when the visible rows come within five of the
 * end, the next page after the adapter's last feed id is requested.
 */
package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

class TopicDetailScrollListener implements AbsListView.OnScrollListener {
    private final TopicDetailActivity activity;

    TopicDetailScrollListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No request starts for an empty adapter, while one is running, or after the last page.
        if (activity.adapter != null && activity.adapter.getCount() != 0
                && !activity.feedRequest.isRunning() && activity.hasMore) {
            if (totalItemCount > firstVisibleItem) {
                // With first 30, visible 6, total 40: 30+6+5=41 >= 40, so loading starts.
                if (firstVisibleItem + visibleItemCount + 5 >= totalItemCount) {
                    activity.loadFeeds(null, activity.adapter.getLastFeedId());
                }
            }
        }
    }
}
