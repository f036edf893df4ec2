/*
 * Response of a publish action; getSubModel supplies a fresh FeedItemInfo as the payload type.
 */
package com.quaveren.quaveren.model;

/**
 * 发布分享数据JavaBean
 */

public class PublishShopFeedModel extends BaseRequestModel<FeedListModel.FeedItemInfo>{


    @Override
    protected FeedListModel.FeedItemInfo getSubModel() {
        return new FeedListModel.FeedItemInfo();
    }
}
