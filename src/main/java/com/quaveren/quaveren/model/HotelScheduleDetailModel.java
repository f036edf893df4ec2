package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Answer of /api/calendar/hotel/detail: one hotel stay of the schedule, with the user's card of
 * that hotel group, benefits nearby and feeds about the hotel.
 */
public class HotelScheduleDetailModel extends BaseRequestModel<HotelScheduleDetailModel.HotelScheduleDetailInfo> {

    @Override
    protected HotelScheduleDetailInfo getSubModel() {
        return new HotelScheduleDetailInfo();
    }

    /**
     * The parsed stay; null when the answer was not a success.
     */
    public HotelScheduleDetailInfo getDetails() {
        return getDataResult();
    }

    /**
     * A stay. Check-in and check-out are epoch seconds as text; poi is "lat,lng" ("0.0,0.0" when
     * unknown). The keys follow FlightScheduleDetailInfo.
     */
    public static class HotelScheduleDetailInfo {

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "logo")
        private String logo;

        @JSONField(name = "address")
        private String address;

        @JSONField(name = "phone")
        private String phone;

        @JSONField(name = "poi")
        private String poi;

        @JSONField(name = "checkin_time")
        private String checkInTime;

        @JSONField(name = "checkout_time")
        private String checkOutTime;

        /** The user's card of this hotel's group; a single object despite the plural key. */
        @JSONField(name = "memberships")
        private MyCardListModel.MembershipInfo memberships;

        @JSONField(name = "feeds")
        private List<FeedListModel.FeedItemInfo> feeds;

        @JSONField(name = "privileges")
        private List<FeedRecomendRightModel.FeedRecomendRightItem> privileges;

        @JSONField(name = "weather")
        private UserHomeModel.Weather weather;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPoi() {
            return poi;
        }

        public void setPoi(String poi) {
            this.poi = poi;
        }

        public String getCheckInTime() {
            return checkInTime;
        }

        public void setCheckInTime(String checkInTime) {
            this.checkInTime = checkInTime;
        }

        public String getCheckOutTime() {
            return checkOutTime;
        }

        public void setCheckOutTime(String checkOutTime) {
            this.checkOutTime = checkOutTime;
        }

        public MyCardListModel.MembershipInfo getMemberships() {
            return memberships;
        }

        public void setMemberships(MyCardListModel.MembershipInfo memberships) {
            this.memberships = memberships;
        }

        public List<FeedListModel.FeedItemInfo> getFeeds() {
            return feeds;
        }

        public void setFeeds(List<FeedListModel.FeedItemInfo> feeds) {
            this.feeds = feeds;
        }

        public List<FeedRecomendRightModel.FeedRecomendRightItem> getPrivileges() {
            return privileges;
        }

        public void setPrivileges(List<FeedRecomendRightModel.FeedRecomendRightItem> privileges) {
            this.privileges = privileges;
        }

        public UserHomeModel.Weather getWeather() {
            return weather;
        }

        public void setWeather(UserHomeModel.Weather weather) {
            this.weather = weather;
        }
    }
}
