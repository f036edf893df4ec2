package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Answer of /api/search/shops: an array of shops, each with the benefit it offers if any.
 */
public class FeedShopRightModel extends BaseRequestArrayModel<FeedShopRightModel.FeedShopRight> {

    @Override
    public FeedShopRight getItemModel() {
        return new FeedShopRight();
    }

    /**
     * A shop. Serializable because the shop picker hands the chosen one back in an Intent.
     * collection_id is set only in the collection list, where it is the paging cursor.
     */
    public static class FeedShopRight implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "address")
        private String address;

        @JSONField(name = "logo")
        private String logo;

        @JSONField(name = "description")
        private String description;

        @JSONField(name = "jump_url")
        private String jumpUrl;

        @JSONField(name = "region")
        private String region;

        /** Average price per person, as text. */
        @JSONField(name = "price")
        private String price;

        /** Whether the shop takes payment in the app. */
        @JSONField(name = "pay_online")
        private boolean payOnline;

        @JSONField(name = "collection_id")
        private String collection_id;

        /** The benefit this shop offers; null when it has none. */
        @JSONField(name = "rights")
        private FeedRecomendRightModel.FeedRecomendRightItem rights;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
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

        public boolean isPayOnline() {
            return payOnline;
        }

        public void setPayOnline(boolean payOnline) {
            this.payOnline = payOnline;
        }

        public String getCollection_id() {
            return collection_id;
        }

        public void setCollection_id(String collection_id) {
            this.collection_id = collection_id;
        }

        public FeedRecomendRightModel.FeedRecomendRightItem getRights() {
            return rights;
        }

        public void setRights(FeedRecomendRightModel.FeedRecomendRightItem rights) {
            this.rights = rights;
        }
    }
}
