/*
 * Requests the next attends page when the user pulls up.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class AttendsLoadMoreListener implements PullLayout.OnPullUpListener {
    final AttendsListActivity activity;

    AttendsLoadMoreListener(AttendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUp(PullLayout pullLayout) {
        // A new request starts only if none has been made yet or the last one has finished, which
        // prevents duplicate page loads.
        if (activity.attendsRequest == null || !activity.attendsRequest.isRunning()) {
            activity.loadAttends(null, activity.adapter.getLastId());
        }
    }
}
