/*
 * Gives the share view the shared feed nested in a ShareFeedCell's current feed as its data
 * source.
 */
package com.quaveren.quaveren.view;

import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.lib.server.http.AppLogger;

/* 
 * 转发内容提供
 */
class ShareFeedInfoProvider implements FeedInfoProvider {
    
    final ShareFeedCell cell;
    
    ShareFeedInfoProvider(ShareFeedCell cell) {
        this.cell = cell;
    }
    
    @Override
    public FeedListModel.FeedItemInfo getFeedInfo() {
        FeedListModel.FeedItemInfo shareFeedItemInfo = null;
        try {
            // Any exception, such as the cell holding no feed yet, is logged and null is returned.
            shareFeedItemInfo = cell.feedItemInfo.getShareFeedItemInfo();
        } catch (Exception e) {
            AppLogger.debugThrowable(e.getCause());
        }
        
        return shareFeedItemInfo;
    }

}
