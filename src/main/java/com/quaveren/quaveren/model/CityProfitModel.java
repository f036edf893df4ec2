package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * Answer of /api/rights/list/incity: a page of the benefits in the user's city, paged by the last
 * item's id.
 */
public class CityProfitModel extends BaseRequestModel<CityProfitModel.CityProfitResponse> {

    @Override
    protected CityProfitResponse getSubModel() {
        return new CityProfitResponse();
    }

    /**
     * The page; privileges is null when the key is missing.
     */
    public static class CityProfitResponse {

        @JSONField(name = "privileges")
        private ArrayList<CityProfitItem> privileges;

        public ArrayList<CityProfitItem> getPrivileges() {
            return privileges;
        }

        public void setPrivileges(ArrayList<CityProfitItem> privileges) {
            this.privileges = privileges;
        }
    }

    /**
     * A benefit in the city, shaped like any recommended benefit with its shop.
     */
    public static class CityProfitItem extends FeedRecomendRightModel.FeedRecomendRightItem {

        private static final long serialVersionUID = 1L;
    }
}
