package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.lib.server.model.ResponseObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of /api/home/greet: what the home greeting shows for the user's place (city, weather,
 * the hotel or airport the user is at, people and benefits nearby).
 */
public class UserHomeModel extends BaseRequestModel<UserHomeModel.UserHomeInfo> {

    @Override
    protected UserHomeInfo getSubModel() {
        return new UserHomeInfo();
    }

    /**
     * The greeting as a response object, for callbacks that receive one.
     */
    public static class HomeResponse implements ResponseObject {
        public UserHomeInfo info;
    }

    /**
     * The greeting. hotel and airport are null when the user is at neither; a hotel wins over an
     * airport.
     */
    public static class UserHomeInfo {

        @JSONField(name = "city")
        private String city;

        @JSONField(name = "weather")
        private Weather weather;

        @JSONField(name = "hotel")
        private Hotel hotel;

        @JSONField(name = "airport")
        private Airport airport;

        /** How many frequent travellers are near. */
        @JSONField(name = "nearby_users")
        private int nearbyUsers;

        @JSONField(name = "rights")
        private ArrayList<RightItem> rightList;

        @JSONField(name = "has_new_rights")
        private boolean hasNewRights;

        /** Whether the benefits offered are the ones nearby (else all benefits). */
        @JSONField(name = "is_nearby")
        private boolean nearby;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public Weather getWeather() {
            return weather;
        }

        public void setWeather(Weather weather) {
            this.weather = weather;
        }

        public Hotel getHotel() {
            return hotel;
        }

        public void setHotel(Hotel hotel) {
            this.hotel = hotel;
        }

        public Airport getAirport() {
            return airport;
        }

        public void setAirport(Airport airport) {
            this.airport = airport;
        }

        public int getNearbyUsers() {
            return nearbyUsers;
        }

        public void setNearbyUsers(int nearbyUsers) {
            this.nearbyUsers = nearbyUsers;
        }

        public ArrayList<RightItem> getRightList() {
            return rightList;
        }

        public void setRightList(ArrayList<RightItem> rightList) {
            this.rightList = rightList;
        }

        public boolean isHasNewRights() {
            return hasNewRights;
        }

        public void setHasNewRights(boolean hasNewRights) {
            this.hasNewRights = hasNewRights;
        }

        public boolean isNearby() {
            return nearby;
        }

        public void setNearby(boolean nearby) {
            this.nearby = nearby;
        }
    }

    /**
     * Weather of a place: its kind (a key of the weather icons, e.g. "晴") and the temperature in
     * degrees Celsius. Schedule details carry it too, so it is Serializable.
     */
    public static class Weather implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "weather")
        private String weather;

        @JSONField(name = "temp")
        private double temp;

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public double getTemp() {
            return temp;
        }

        public void setTemp(double temp) {
            this.temp = temp;
        }
    }

    /**
     * The hotel the user is at.
     */
    public static class Hotel {

        @JSONField(name = "name")
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The airport the user is at.
     */
    public static class Airport {

        @JSONField(name = "name")
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A benefit icon of the greeting; a tap opens url in the browser.
     */
    public static class RightItem {

        @JSONField(name = "logo")
        private String logo;

        @JSONField(name = "url")
        private String url;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
