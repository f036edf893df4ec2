package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.lib.server.http.AppLogger;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Answer of /api/user/calendar/list and /api/calendar/search: the user's schedules grouped by day,
 * a JSON object from a date key to that day's schedules. extraParse reads it into
 * getFinalModelResult; the order of days is not kept (the list orders the keys itself).
 */
public class ScheduleListModel extends BaseModel {

    @JSONField(serialize = false, deserialize = false)
    private LinkedHashMap<String, List<ScheduleItemInfo>> finalModelResult;

    /**
     * After the envelope, a successful answer's data is read as the day map. Bad data is only
     * logged and leaves the map null.
     */
    @Override
    public void extraParse() {
        super.extraParse();
        if (result == ResultType.Sucess.getCode() && !TextUtils.isEmpty(data)) {
            try {
                finalModelResult = JSONObject.parseObject(data,
                        new TypeReference<LinkedHashMap<String, List<ScheduleItemInfo>>>() {
                        });
            } catch (Exception e) {
                AppLogger.debugThrowable(e.getCause());
            }
        }
    }

    /**
     * Day key to schedules, or null when the answer failed or had no days.
     */
    public LinkedHashMap<String, List<ScheduleItemInfo>> getFinalModelResult() {
        return finalModelResult;
    }

    /**
     * A schedule. type 1 flight, 2 hotel stay, 3 meal, 5 meeting, 6 (and others) memo; each kind
     * fills its own fields. time is the text shown on the row ("示例" marks an example row);
     * timestamp is its start in epoch seconds as text. Serializable because the edit screens get
     * it in an Intent.
     */
    public static class ScheduleItemInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "type")
        private int type;

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "time")
        private String time;

        @JSONField(name = "timestamp")
        private String timestamp;

        @JSONField(name = "logo")
        private String logo;

        /** Flight state text, e.g. "计划". */
        @JSONField(name = "state")
        private String state;

        @JSONField(name = "departure_airport")
        private String departureAirport;

        @JSONField(name = "departure_time")
        private String departureTime;

        @JSONField(name = "arrival_airport")
        private String arrivalAirport;

        @JSONField(name = "arrival_time")
        private String arrivalTime;

        @JSONField(name = "checkin_time")
        private String checkinTime;

        @JSONField(name = "checkout_time")
        private String checkoutTime;

        @JSONField(name = "address")
        private String address;

        @JSONField(name = "content")
        private String content;

        @JSONField(name = "has_privileges")
        private boolean hasPrivileges;

        @JSONField(name = "is_share")
        private boolean share;

        /** Whether a reminder is pushed. */
        @JSONField(name = "is_push")
        private boolean push;

        /** Friends with the same flight, hotel or meal. */
        @JSONField(name = "friends")
        private List<SameScheduleUserInfo> friends;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getDepartureAirport() {
            return departureAirport;
        }

        public void setDepartureAirport(String departureAirport) {
            this.departureAirport = departureAirport;
        }

        public String getDepartureTime() {
            return departureTime;
        }

        public void setDepartureTime(String departureTime) {
            this.departureTime = departureTime;
        }

        public String getArrivalAirport() {
            return arrivalAirport;
        }

        public void setArrivalAirport(String arrivalAirport) {
            this.arrivalAirport = arrivalAirport;
        }

        public String getArrivalTime() {
            return arrivalTime;
        }

        public void setArrivalTime(String arrivalTime) {
            this.arrivalTime = arrivalTime;
        }

        public String getCheckinTime() {
            return checkinTime;
        }

        public void setCheckinTime(String checkinTime) {
            this.checkinTime = checkinTime;
        }

        public String getCheckoutTime() {
            return checkoutTime;
        }

        public void setCheckoutTime(String checkoutTime) {
            this.checkoutTime = checkoutTime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isHasPrivileges() {
            return hasPrivileges;
        }

        public void setHasPrivileges(boolean hasPrivileges) {
            this.hasPrivileges = hasPrivileges;
        }

        public boolean isShare() {
            return share;
        }

        public void setShare(boolean share) {
            this.share = share;
        }

        public boolean isPush() {
            return push;
        }

        public void setPush(boolean push) {
            this.push = push;
        }

        public List<SameScheduleUserInfo> getFriends() {
            return friends;
        }

        public void setFriends(List<SameScheduleUserInfo> friends) {
            this.friends = friends;
        }
    }

    /**
     * A friend with the same schedule; only the avatar is shown.
     */
    public static class SameScheduleUserInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "avatar")
        private String avator;

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }
    }
}
