/*
 * Gives a feed detail header its feed info by parsing the subject of the given feed item as JSON
 * into a FeedItemInfo.
 */
package com.quaveren.quaveren.view;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.lib.server.http.AppLogger;

class FeedDetailInfoProvider implements FeedInfoProvider
{
    final FeedDetailHeader header;

    final FeedListModel.FeedItemInfo info;

    FeedDetailInfoProvider(FeedDetailHeader header,
            FeedListModel.FeedItemInfo info)
    {
        this.header = header;
        this.info = info;
    }

    @Override
    public FeedListModel.FeedItemInfo getFeedInfo()
    {
        FeedListModel.FeedItemInfo feedItemInfo = null;
        try
        {
            // The subject is parsed again on every call, so each call returns a new object. If
            // parsing fails, the cause is logged and null is returned.
            feedItemInfo = JSON.parseObject(info.getSubject(), FeedListModel.FeedItemInfo.class);
        } catch (Exception e)
        {
            AppLogger.debugThrowable(e.getCause());
        }
        return feedItemInfo;
    }
}
