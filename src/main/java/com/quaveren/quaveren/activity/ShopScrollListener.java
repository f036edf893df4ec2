package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

/**
 * When the shop picker's list comes to rest at its end, the next page of the same search is asked
 * for, while the last page was not empty and no search is running.
 */
class ShopScrollListener implements AbsListView.OnScrollListener {
    final FeedShopSelectActivity activity;

    ShopScrollListener(FeedShopSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean atEnd = view.getCount() > 0 && view.getLastVisiblePosition() >= view.getCount() - 1;
        boolean running = activity.searchRequest != null && activity.searchRequest.isRunning();
        if (scrollState == SCROLL_STATE_IDLE && atEnd && activity.canLoadMore && !running) {
            activity.searchShops(activity, activity.searchEditText.getText().toString().trim(), activity.page + 1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
