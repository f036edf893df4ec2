/*
 * Gives a view the feed item it works on, through one getter.
 */
package com.quaveren.quaveren.view;

import com.quaveren.quaveren.model.FeedListModel;

public interface FeedInfoProvider {
    public FeedListModel.FeedItemInfo getFeedInfo();
}
