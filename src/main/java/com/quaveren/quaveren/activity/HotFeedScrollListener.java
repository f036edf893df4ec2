package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

/**
 * Loads the next page of hot feeds when the list is scrolled to within 5 rows of its end, while
 * more pages are expected and no request is running.
 */
class HotFeedScrollListener implements AbsListView.OnScrollListener {

    final HotFeedActivity activity;

    HotFeedScrollListener(HotFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.feedAdapter == null || activity.feedAdapter.getCount() == 0) {
            return;
        }
        if (activity.feedRequest == null || activity.feedRequest.isRunning() || !activity.refreshing) {
            return;
        }
        if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount + 5 >= totalItemCount) {
            activity.loadFeeds(null, activity.feedAdapter.getLastId());
        }
    }
}
