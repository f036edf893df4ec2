package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

public class PublishFeedModel extends BaseRequestModel<PublishFeedModel.PublishFeed> {

    @Override
    protected PublishFeed getSubModel() {
        return new PublishFeed();
    }

    public static class PublishFeed {
        @JSONField(name = "feed")
        private FeedListModel.FeedItemInfo feedItemInfo;
        @JSONField(name = "recommend_feed")
        private String recommendFeed;

        public String getRecommendFeed() {
            return recommendFeed;
        }

        public void setRecommendFeed(String recommendFeed) {
            this.recommendFeed = recommendFeed;
        }

        public FeedListModel.FeedItemInfo getFeedItemInfo() {
            return feedItemInfo;
        }

        public void setFeedItemInfo(FeedListModel.FeedItemInfo feedItemInfo) {
            this.feedItemInfo = feedItemInfo;
        }
    }
}
