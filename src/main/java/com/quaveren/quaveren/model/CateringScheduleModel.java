package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Answer of /api/calendar/party/detail: one meal of the schedule.
 */
public class CateringScheduleModel extends BaseRequestModel<CateringScheduleModel.CateringScheduleDetail> {

    @Override
    protected CateringScheduleDetail getSubModel() {
        return new CateringScheduleDetail();
    }

    /**
     * A meal: where (the shop's id and name, the address typed for it), when (start_time in epoch
     * seconds) and a note. Serializable because the edit screen gets it in an Intent.
     */
    public static class CateringScheduleDetail implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "location_id")
        private String location_id;

        @JSONField(name = "location_name")
        private String location_name;

        @JSONField(name = "address")
        private String address;

        @JSONField(name = "note")
        private String note;

        @JSONField(name = "start_time")
        private long start_time;

        @JSONField(name = "location")
        private LocationBean location;

        @JSONField(name = "weather")
        private UserHomeModel.Weather weatherBean;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLocation_id() {
            return location_id;
        }

        public void setLocation_id(String location_id) {
            this.location_id = location_id;
        }

        public String getLocation_name() {
            return location_name;
        }

        public void setLocation_name(String location_name) {
            this.location_name = location_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public UserHomeModel.Weather getWeatherBean() {
            return weatherBean;
        }

        public void setWeatherBean(UserHomeModel.Weather weatherBean) {
            this.weatherBean = weatherBean;
        }
    }

    /**
     * The shop's place ("lat,lng"; empty or "0.0,0.0" when unknown) and whether it has benefits.
     */
    public static class LocationBean implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "poi")
        private String poi;

        @JSONField(name = "have_rights")
        private boolean have_rights;

        public String getPoi() {
            return poi;
        }

        public void setPoi(String poi) {
            this.poi = poi;
        }

        public boolean getHave_rights() {
            return have_rights;
        }

        public void setHave_rights(boolean have_rights) {
            this.have_rights = have_rights;
        }
    }
}
