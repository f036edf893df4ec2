/*
 * Loads the next page of the mention feed when the user pulls up from the bottom.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class AtMeFeedLoadMoreListener implements PullLayout.OnPullUpListener {
    final AtMeFeedActivity activity;

    AtMeFeedLoadMoreListener(AtMeFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUp(PullLayout pullLayout) {
        // The adapter's last id is the paging cursor. Unlike the scroll listener, this path does
        // not check whether a request is already running.
        activity.loadAtMeFeed(null, activity.adapter.getLastId());
    }
}
