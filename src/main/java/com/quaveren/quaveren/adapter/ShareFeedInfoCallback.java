package com.quaveren.quaveren.adapter;

import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.view.FeedInfoProvider;

/**
 * Gives a share row the feed at its position in the list.
 */
class ShareFeedInfoCallback implements FeedInfoProvider {
    final QuaverenShareListAdapter adapter;
    final int position;

    ShareFeedInfoCallback(QuaverenShareListAdapter shareListAdapter, int p) {
        adapter = shareListAdapter;
        position = p;
    }

    public FeedListModel.FeedItemInfo getFeedInfo() {
        return adapter.items.get(position);
    }
}
