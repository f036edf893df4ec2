/*
 * Gives a node the nested child feed of a NearbyCKFeedCell's current feed as its feed info, or
 * null when the cell holds no feed.
 */
package com.quaveren.quaveren.view;

import com.quaveren.quaveren.model.FeedListModel;

/* 
 * 转发内容提供
 */
class NearbyFeedInfoProvider implements FeedInfoProvider {

    final NearbyCKFeedCell cell;
    
    NearbyFeedInfoProvider(NearbyCKFeedCell cell) {
        this.cell = cell;
    }
    
    @Override
    public FeedListModel.FeedItemInfo getFeedInfo() {
        FeedListModel.FeedItemInfo feedItemInfo = cell.getFeedInfo();
        return feedItemInfo == null ? null : feedItemInfo.getChildFeedItemInfo();
    }

}
