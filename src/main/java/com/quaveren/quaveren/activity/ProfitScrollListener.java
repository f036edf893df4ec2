package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

/**
 * Paging of ProfitSearchActivity: when the list comes to rest on its last row and no search is
 * running, the next page is asked for (after the last shown shop).
 */
class ProfitScrollListener implements AbsListView.OnScrollListener {

    final ProfitSearchActivity activity;

    ProfitScrollListener(ProfitSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || activity.adapter.getCount() == 0) {
            return;
        }
        if (activity.request != null && activity.request.isRunning()) {
            return;
        }
        if (view.getLastVisiblePosition() >= view.getCount() - 1) {
            activity.loadMore = true;
            activity.loadShops();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
