package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holder of FeedRecomendRightItem, one recommended benefit of a shop. Lists of it are read by
 * ProfitListSearchResultModel and inside schedule details (privileges) and shops (rights).
 */
public class FeedRecomendRightModel {

    /**
     * A benefit with the shop that gives it. type 1 books online by shop id; other types are
     * received through jumpUrl.
     */
    public static class FeedRecomendRightItem implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "desc")
        private String desc;

        @JSONField(name = "banner")
        private String banner;

        @JSONField(name = "business_logo")
        private String business_logo;

        @JSONField(name = "jump_url")
        private String jumpurl;

        @JSONField(name = "type")
        private int type;

        @JSONField(name = "can_use")
        private boolean canUse;

        @JSONField(name = "is_new")
        private boolean isNew;

        /** The benefit's terms, one line each. */
        @JSONField(name = "rules")
        private ArrayList<String> rules;

        @JSONField(name = "shop")
        private FeedShopRightModel.FeedShopRight shop;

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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getBusiness_logo() {
            return business_logo;
        }

        public void setBusiness_logo(String business_logo) {
            this.business_logo = business_logo;
        }

        public String getJumpurl() {
            return jumpurl;
        }

        public void setJumpurl(String jumpurl) {
            this.jumpurl = jumpurl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isCanUse() {
            return canUse;
        }

        public void setCanUse(boolean canUse) {
            this.canUse = canUse;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setNew(boolean isNew) {
            this.isNew = isNew;
        }

        public ArrayList<String> getRules() {
            return rules;
        }

        public void setRules(ArrayList<String> rules) {
            this.rules = rules;
        }

        public FeedShopRightModel.FeedShopRight getShop() {
            return shop;
        }

        public void setShop(FeedShopRightModel.FeedShopRight shop) {
            this.shop = shop;
        }
    }
}
