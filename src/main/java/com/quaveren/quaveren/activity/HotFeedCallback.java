package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

/**
 * Fills the hot feed list from one page of /api/hot/feeds. A full page of 40 keeps load-more on
 * (the activity's refreshing flag); a shorter page is the last one.
 */
class HotFeedCallback extends ApiCallback {

    final HotFeedActivity activity;

    HotFeedCallback(HotFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel model) {
        if (activity.isFinishing()) {
            return;
        }
        // A pull-down refresh (state 2) replaces the list; load-more appends to it.
        if (activity.pullLayout.getCurState() == 2) {
            activity.feedAdapter.clearFeeds();
        }
        ArrayList items = ((BaseArrayModel) ((FeedListModel) model).getDataResult()).getItems();
        activity.feedAdapter.addFeedItems(items);
        activity.refreshing = items != null && items.size() >= 40;
        activity.pullLayout.finishPulling(0);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        super.onError(errorCode, errorMessage);
        activity.pullLayout.finishPulling(-1);
    }
}
