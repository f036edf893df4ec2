/*
 * Response model for a combined search, holding three separate result lists for shops, hotels and
 * users. getSubModel supplies an empty SearchAllData for the base class.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class SearchAllModel extends BaseRequestModel<SearchAllModel.SearchAllData> {


    @Override
    protected SearchAllData getSubModel() {
        return new SearchAllData();
    }

    public static class SearchAllData{

        /**
         * Each list is filled from its own key, so any of the three is null when its key is
         * missing. The lists are not linked to each other or to any shared count.
         */
        @JSONField(name = "shop")
        private ArrayList<FeedShopRightModel.FeedShopRight> shops;

        @JSONField(name = "hotel")
        private ArrayList<HotelSearchListModel.HotelSearchItem> hotels;

        @JSONField(name = "user")
        private ArrayList<AccountInfo> users;

        public ArrayList<FeedShopRightModel.FeedShopRight> getShops() {
            return shops;
        }

        public void setShops(ArrayList<FeedShopRightModel.FeedShopRight> shops) {
            this.shops = shops;
        }

        public ArrayList<HotelSearchListModel.HotelSearchItem> getHotels() {
            return hotels;
        }

        public void setHotels(ArrayList<HotelSearchListModel.HotelSearchItem> hotels) {
            this.hotels = hotels;
        }

        public ArrayList<AccountInfo> getUsers() {
            return users;
        }

        public void setUsers(ArrayList<AccountInfo> users) {
            this.users = users;
        }
    }

}
