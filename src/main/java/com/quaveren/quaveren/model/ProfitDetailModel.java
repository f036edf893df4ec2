package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * Answer of /api/rights/{id}: one benefit with its photos, texts and the shop that gives it.
 */
public class ProfitDetailModel extends BaseRequestModel<ProfitDetailModel.ProfitDetailInfo> {

    @Override
    protected ProfitDetailInfo getSubModel() {
        return new ProfitDetailInfo();
    }

    /**
     * The benefit. identityLevel is the member level it needs, count how often it was used;
     * detail is the long text of the detail tab, as article markup.
     */
    public static class ProfitDetailInfo {

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "summary")
        private String summary;

        @JSONField(name = "detail")
        private String detail;

        @JSONField(name = "banner_url")
        private String bannerUrl;

        @JSONField(name = "photos")
        private ArrayList<ProfitPhoto> photos;

        @JSONField(name = "identity_level")
        private int identityLevel;

        @JSONField(name = "count")
        private int count;

        @JSONField(name = "shop_info")
        private ShopInfo shopInfo;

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

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public ArrayList<ProfitPhoto> getPhotos() {
            return photos;
        }

        public void setPhotos(ArrayList<ProfitPhoto> photos) {
            this.photos = photos;
        }

        public int getIdentityLevel() {
            return identityLevel;
        }

        public void setIdentityLevel(int identityLevel) {
            this.identityLevel = identityLevel;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public ShopInfo getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(ShopInfo shopInfo) {
            this.shopInfo = shopInfo;
        }
    }

    /**
     * A photo of the benefit for the banner.
     */
    public static class ProfitPhoto {

        @JSONField(name = "image_url")
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * Where and when the benefit can be used: the shop, its opening times and its notes.
     */
    public static class ShopInfo {

        @JSONField(name = "shop")
        private Shop shop;

        @JSONField(name = "use_time")
        private ArrayList<UseTime> useTime;

        @JSONField(name = "use_note")
        private ArrayList<UseNote> useNote;

        public Shop getShop() {
            return shop;
        }

        public void setShop(Shop shop) {
            this.shop = shop;
        }

        public ArrayList<UseTime> getUseTime() {
            return useTime;
        }

        public void setUseTime(ArrayList<UseTime> useTime) {
            this.useTime = useTime;
        }

        public ArrayList<UseNote> getUseNote() {
            return useNote;
        }

        public void setUseNote(ArrayList<UseNote> useNote) {
            this.useNote = useNote;
        }
    }

    /**
     * The shop: logo, name, its kind (tags, e.g. "西餐"), address and place as "lat,lng".
     */
    public static class Shop {

        @JSONField(name = "logo")
        private String logo;

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "tags")
        private String tags;

        @JSONField(name = "address")
        private String address;

        @JSONField(name = "poi")
        private String poi;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPoi() {
            return poi;
        }

        public void setPoi(String poi) {
            this.poi = poi;
        }
    }

    /**
     * When the benefit can be used: the days (e.g. "周一至周五") and the hours ("11:00-14:00").
     */
    public static class UseTime {

        @JSONField(name = "days")
        private String days;

        @JSONField(name = "time")
        private String time;

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /** One line, e.g. "周一至周五 11:00-14:00". */
        public String toFormateString() {
            return days + " " + time;
        }
    }

    /**
     * A note on using the benefit: a title and its text.
     */
    public static class UseNote {

        @JSONField(name = "title")
        private String title;

        @JSONField(name = "content")
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /** One line, e.g. "预约：请提前一天预约". */
        public String toFormateString() {
            return title + "：" + content;
        }
    }
}
