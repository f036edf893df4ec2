package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

/**
 * Near the end of the shop picker's list the next page of the same search is asked for, while
 * the last page was not empty and no search is running.
 */
class ShopScrollListener implements AbsListView.OnScrollListener {
    final FeedShopSelectActivity activity;

    ShopScrollListener(FeedShopSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        boolean running = activity.searchRequest != null && activity.searchRequest.isRunning();
        if (atEnd && activity.canLoadMore && !running) {
            activity.searchShops(activity, activity.searchEditText.getText().toString().trim(), activity.page + 1);
        }
    }
}
