package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

public class QueryFeedUrlModel extends BaseRequestModel<QueryFeedUrlModel.FeedUrlInfo> {

    @Override
    protected FeedUrlInfo getSubModel() {
        return new FeedUrlInfo();
    }

    public static class FeedUrlInfo {

        @JSONField(name = "url")
        private String feedurl;

        @JSONField(name = "membership")
        private MyCardListModel.MembershipInfo ownerMembershipInfo;

        public String getFeedurl() {
            return feedurl;
        }

        public void setFeedurl(String feedurl) {
            this.feedurl = feedurl;
        }

        public MyCardListModel.MembershipInfo getOwnerMembershipInfo() {
            return ownerMembershipInfo;
        }

        public void setOwnerMembershipInfo(MyCardListModel.MembershipInfo ownerMembershipInfo) {
            this.ownerMembershipInfo = ownerMembershipInfo;
        }
    }

}
