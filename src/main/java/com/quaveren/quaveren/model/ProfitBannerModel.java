/*
 * Response model with a list of banners and a privilege_life block holding a title and a
 * description. All classes here are plain holders filled from JSON keys, with no parsing logic.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ProfitBannerModel extends BaseRequestModel<ProfitBannerModel.ProfitBannerData> {

    @Override
    protected ProfitBannerData getSubModel() {
        return new ProfitBannerData();
    }

    public static class ProfitBannerData {

        /**
         * The key "banner" names this list here and the name field inside ProfitBanner; each class
         * maps only its own JSON level.
         */
        @JSONField(name = "banner")
        private ArrayList<ProfitBanner> bannerlist;

        @JSONField(name = "privilege_life")
        private Privilegelife privilegeLife;

        public ArrayList<ProfitBanner> getBannerlist() {
            return bannerlist;
        }

        public void setBannerlist(ArrayList<ProfitBanner> bannerlist) {
            this.bannerlist = bannerlist;
        }

        public Privilegelife getPrivilegeLife() {
            return privilegeLife;
        }

        public void setPrivilegeLife(Privilegelife privilegeLife) {
            this.privilegeLife = privilegeLife;
        }
    }

    /**
     * Filled from the privilege_life object; it stays null if that key is absent.
     */
    public static class Privilegelife{

        @JSONField(name = "title")
        private String title;//	String	美食地图标题

        @JSONField(name = "desc")
        private String desc;//	String	美食地图简介

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * All four fields are strings, data and type included, so comparisons against them must be
     * string comparisons, not numeric ones.
     */
    public static class ProfitBanner {

        @JSONField(name = "jump_url")
        private String jumpUrl; //跳转url

        @JSONField(name = "banner")
        private String banner; //banner中文名称

        @JSONField(name = "data")
        private String data; //banner id

        @JSONField(name = "type")
        private String type; //banner类型


        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
