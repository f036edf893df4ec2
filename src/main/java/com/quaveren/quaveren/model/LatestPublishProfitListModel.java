package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of /api/rights/newlist: the benefits published lately, each with its shop and a feed
 * about it.
 */
public class LatestPublishProfitListModel extends BaseRequestArrayModel<LatestPublishProfitListModel.LatestPublishProfitItem> {

    @Override
    public LatestPublishProfitItem getItemModel() {
        return new LatestPublishProfitItem();
    }

    /**
     * A new benefit. type 1 books online by shopID; other types are received through jump_url.
     * price is the average per person as text.
     */
    public static class LatestPublishProfitItem {

        @JSONField(name = "shop_id")
        private String shopID;

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "summary")
        private String summary;

        @JSONField(name = "banner")
        private String banner;

        @JSONField(name = "region")
        private String region;

        @JSONField(name = "price")
        private String price;

        @JSONField(name = "is_new")
        private boolean isNew;

        @JSONField(name = "can_use")
        private boolean canUse;

        @JSONField(name = "type")
        private int type;

        @JSONField(name = "jump_url")
        private String jump_url;

        /** A feed about the benefit, shown under it; may be null. */
        @JSONField(name = "feed")
        private FeedListModel.FeedItemInfo feed;

        public String getShopID() {
            return shopID;
        }

        public void setShopID(String shopID) {
            this.shopID = shopID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setNew(boolean isNew) {
            this.isNew = isNew;
        }

        public boolean isCanUse() {
            return canUse;
        }

        public void setCanUse(boolean canUse) {
            this.canUse = canUse;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public FeedListModel.FeedItemInfo getFeed() {
            return feed;
        }

        public void setFeed(FeedListModel.FeedItemInfo feed) {
            this.feed = feed;
        }
    }
}
