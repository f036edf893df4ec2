/*
 * Applies a page of feeds to the topic detail list and settles the pull layout. A page with fewer
 * than 40 items, or none, marks the end of paging and turns off pulling up.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class TopicDetailFeedCallback extends ApiCallback {
    private final TopicDetailActivity activity;

    TopicDetailFeedCallback(TopicDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel iModel) {
        // In pull layout state 2 the adapter is emptied first, so the page replaces the list
        // instead of extending it.
        if (activity.pullLayout.getCurState() == 2) {
            activity.adapter.clear();
        }
        FeedListModel feeds = (FeedListModel)iModel;
        ArrayList list = ((BaseArrayModel)feeds.getDataResult()).getItems();
        if (list != null && !list.isEmpty()) {
            // For example 25 items are still added but hasMore becomes false; exactly 40 keeps
            // paging on.
            if (list.size() < 40) {
                activity.hasMore = false;
            }
            activity.adapter.addItems(list);
        } else {
            activity.hasMore = false;
        }
        activity.pullLayout.finishHeader(0);
        if (!activity.hasMore) {
            activity.pullLayout.setPullUpable(false);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors end the header with -1 instead of 0 and leave hasMore as it was.
        activity.pullLayout.finishHeader(-1);
    }
}
