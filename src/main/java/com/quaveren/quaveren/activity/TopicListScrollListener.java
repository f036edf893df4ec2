/*
 * Infinite scroll for the topic list: when the visible rows come within five of the end,
 * loadTopics is asked for the page after the adapter's last id.
 */
package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

class TopicListScrollListener implements AbsListView.OnScrollListener {
    private final TopicListActivity activity;

    TopicListScrollListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing loads for an empty adapter, while the request is running, or once hasMore is
        // false.
        if (activity.adapter != null && activity.adapter.getCount() != 0
                && !activity.request.isRunning() && activity.hasMore) {
            if (totalItemCount > firstVisibleItem) {
                // With first 12, visible 4, total 20: 12+4+5=21 >= 20, so the next page is
                // requested.
                if (firstVisibleItem + visibleItemCount + 5 >= totalItemCount) {
                    activity.loadTopics(activity, activity.adapter.getLastId());
                }
            }
        }
    }
}
