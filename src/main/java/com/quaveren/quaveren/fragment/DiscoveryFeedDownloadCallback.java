/*
 * Applies one page of feed results to the discovery fragment's list and ends the pull to refresh.
 * On success it may clear the adapter, then appends the items and sets hasMore and the list footer
 * from the page size. On error it stops paging and finishes the pull with -1.
 */
package com.quaveren.quaveren.fragment;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class DiscoveryFeedDownloadCallback extends ApiCallback {
    final DiscoveryFragment fragment;

    DiscoveryFeedDownloadCallback(DiscoveryFragment discoveryFragment) {
        fragment = discoveryFragment;
    }

    public void onDownload(IModel iModel) {
        // Results that arrive after the fragment has left its activity, or while the activity is
        // finishing, are dropped without touching any views.
        if (!fragment.isDetached() && fragment.isAdded() && !fragment.activity.isFinishing()) {
            // Refresh view state 2 empties the adapter first, so this page replaces the list
            // rather than being appended.
            if (fragment.refreshView.getCurState() == 2) {
                fragment.feedAdapter.clearFeeds();
            }
            ArrayList items = ((BaseArrayModel) ((FeedListModel) iModel).getDataResult()).getItems();
            fragment.feedAdapter.addFeedItems(items);
            if (items == null || items.isEmpty()) {
                fragment.hasMore = false;
            } else {
                // A page of under 20 items is taken as the last: 19 items clear hasMore and drop
                // the footer, while 20 keep paging and add the footer once.
                if (items.size() < 20) {
                    fragment.hasMore = false;
                    if (fragment.listView.getFooterViewsCount() > 0) {
                        fragment.listView.removeFooterView(fragment.footerView);
                    }
                } else {
                    fragment.hasMore = true;
                    if (fragment.listView.getFooterViewsCount() < 1) {
                        fragment.listView.addFooterView(fragment.footerView);
                    }
                }
            }
            fragment.refreshView.finishPulling(0);
        }
    }

    public void onError(int i, String str) {
        fragment.hasMore = false;
        fragment.refreshView.finishPulling(-1);
    }
}
