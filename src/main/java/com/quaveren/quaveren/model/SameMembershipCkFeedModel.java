/*
 * Response model whose payload holds two lists of feed items, bound by fastjson under the JSON
 * keys flight and hotel as the @JSONField names state; getSubModel gives BaseRequestModel an empty
 * holder to fill.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class SameMembershipCkFeedModel extends BaseRequestModel<SameMembershipCkFeedModel.SameMembershipCkFeedData> {

    @Override
    protected SameMembershipCkFeedData getSubModel() {
        return new SameMembershipCkFeedData();
    }

    /**
     * Neither list has an initializer, so a getter returns null when the matching key was absent
     * or nothing was set.
     */
    public static class SameMembershipCkFeedData{

        /**
         * 同乘
         */
        @JSONField(name = "flight")
        private ArrayList<FeedListModel.FeedItemInfo> flight;

        /**
         * 同住
         */
        @JSONField(name = "hotel")
        private ArrayList<FeedListModel.FeedItemInfo> hotel;

        public ArrayList<FeedListModel.FeedItemInfo> getFlight() {
            return flight;
        }

        public void setFlight(ArrayList<FeedListModel.FeedItemInfo> flight) {
            this.flight = flight;
        }

        public ArrayList<FeedListModel.FeedItemInfo> getHotel() {
            return hotel;
        }

        public void setHotel(ArrayList<FeedListModel.FeedItemInfo> hotel) {
            this.hotel = hotel;
        }
    }
}
