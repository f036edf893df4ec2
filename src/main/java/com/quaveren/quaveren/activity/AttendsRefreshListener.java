/*
 * Reloads the attends list from its first page on pull-down.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class AttendsRefreshListener implements PullLayout.OnPullDownListener {
    final AttendsListActivity activity;

    AttendsRefreshListener(AttendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDown(PullLayout pullLayout) {
        // hasMore is reset before loading so the scroll listener may page again. The callback sets
        // it false once a short page arrives.
        activity.hasMore = true;
        activity.loadAttends(null, null);
    }
}
