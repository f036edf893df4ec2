package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One benefit ("right") of a shop: the rows of the life and food benefit lists and of the nearby
 * benefits pager. Serializable because the detail and reservation screens receive it in an Intent.
 */
public class BenefitsItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Not sent by the server: FoodBenefitsRequestModel sets the city a benefit is grouped under
     * and marks the first and last benefit of each city.
     */
    @JSONField(deserialize = false)
    public String cityName;
    @JSONField(deserialize = false)
    public boolean isCityFistOne;
    @JSONField(deserialize = false)
    public boolean isCityLastOne;

    @JSONField(name = "rights_id")
    private String rightsId;

    @JSONField(name = "rights_name")
    private String rightsName;

    @JSONField(name = "rights_banner")
    private String rightsBanner;

    /** 1 reserves a meal time, 3 opens jumpUrl in the browser, others reserve a date. */
    @JSONField(name = "type")
    private int type;

    @JSONField(name = "jump_url")
    private String jumpUrl;

    @JSONField(name = "shop_name")
    private String shopName;

    @JSONField(name = "logo")
    private String logo;

    /** Url of the small icon drawn before the benefit name. */
    @JSONField(name = "icons")
    private String icons;

    /** The shop's place as "latitude,longitude". */
    @JSONField(name = "poi")
    private String poi;

    /** First and last day, as yy-MM-dd. */
    @JSONField(name = "date_start")
    private String dateStart;

    @JSONField(name = "date_end")
    private String dateEnd;

    /** How many times the benefit was taken. */
    @JSONField(name = "get_count")
    private int getCount;

    @JSONField(name = "button")
    private ButtonInfo button;

    /** The meal plans a meal-time benefit offers. */
    @JSONField(name = "plans")
    private ArrayList<Plan> plans;

    public String getRightsId() {
        return rightsId;
    }

    public void setRightsId(String rightsId) {
        this.rightsId = rightsId;
    }

    public String getRightsName() {
        return rightsName;
    }

    public void setRightsName(String rightsName) {
        this.rightsName = rightsName;
    }

    public String getRightsBanner() {
        return rightsBanner;
    }

    public void setRightsBanner(String rightsBanner) {
        this.rightsBanner = rightsBanner;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIcons() {
        return icons;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public int getGetCount() {
        return getCount;
    }

    public void setGetCount(int getCount) {
        this.getCount = getCount;
    }

    public ButtonInfo getButton() {
        return button;
    }

    public void setButton(ButtonInfo button) {
        this.button = button;
    }

    public ArrayList<Plan> getPlans() {
        return plans;
    }

    public void setPlans(ArrayList<Plan> plans) {
        this.plans = plans;
    }

    /**
     * The action button of a row: its text and whether it can be pressed.
     */
    public static class ButtonInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "button")
        private String button;

        @JSONField(name = "can_use")
        private boolean canUse;

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public boolean getCanUse() {
            return canUse;
        }

        public void setCanUse(boolean canUse) {
            this.canUse = canUse;
        }
    }

    /**
     * A meal plan: name, what it holds and its price in yuan.
     */
    public static class Plan implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "description")
        private String description;

        @JSONField(name = "price")
        private String price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
