package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Flights found by /api/search/flights, and the collected flights of /api/collection/list (type
 * 1). The data is an object whose list holds the flights.
 */
public class FlightSearchListModel extends BaseRequestModel<FlightSearchListModel.FlightSearchInfo> {

    @Override
    protected FlightSearchInfo getSubModel() {
        return new FlightSearchInfo();
    }

    /**
     * One page of flights; list is null when the key is missing.
     */
    public static class FlightSearchInfo {

        @JSONField(name = "list")
        private ArrayList<FlightItem> list;

        public ArrayList<FlightItem> getList() {
            return list;
        }

        public void setList(ArrayList<FlightItem> list) {
            this.list = list;
        }
    }

    /**
     * A flight (number, carrier, airports and timetable). Serializable and JSON-cached: it goes to
     * the publish screen in an Intent, into the search history and into feed drafts.
     */
    public static class FlightItem implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "id")
        private String id;

        /** The flight number, e.g. "CA1501"; its first two letters name the carrier. */
        @JSONField(name = "name")
        private String name;

        @JSONField(name = "departure_airport_name")
        private String departureAirportName;

        @JSONField(name = "arrival_airport_name")
        private String arrivalAirportName;

        @JSONField(name = "carrier")
        private Carrier carrier;

        @JSONField(name = "schedule")
        private Schedule schedule;

        /** Whether someone has shared this flight. */
        @JSONField(name = "is_share")
        private boolean share;

        /** Set in the collection list only, where it is the paging cursor. */
        @JSONField(name = "collection_id")
        private String collectionID;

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

        public String getDepartureAirportName() {
            return departureAirportName;
        }

        public void setDepartureAirportName(String departureAirportName) {
            this.departureAirportName = departureAirportName;
        }

        public String getArrivalAirportName() {
            return arrivalAirportName;
        }

        public void setArrivalAirportName(String arrivalAirportName) {
            this.arrivalAirportName = arrivalAirportName;
        }

        public Carrier getCarrier() {
            return carrier;
        }

        public void setCarrier(Carrier carrier) {
            this.carrier = carrier;
        }

        public Schedule getSchedule() {
            return schedule;
        }

        public void setSchedule(Schedule schedule) {
            this.schedule = schedule;
        }

        public boolean isShare() {
            return share;
        }

        public void setShare(boolean share) {
            this.share = share;
        }

        public String getCollectionID() {
            return collectionID;
        }

        public void setCollectionID(String collectionID) {
            this.collectionID = collectionID;
        }
    }

    /**
     * The airline that flies the flight, with its alliance.
     */
    public static class Carrier implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "logo")
        private String logo;

        @JSONField(name = "alliance")
        private Alliance alliance;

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

        public Alliance getAlliance() {
            return alliance;
        }

        public void setAlliance(Alliance alliance) {
            this.alliance = alliance;
        }
    }

    /**
     * An airline alliance; only its logo is shown.
     */
    public static class Alliance implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "logo")
        private String logo;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }

    /**
     * Published departure and arrival times (text, as shown) and the aircraft flown.
     */
    public static class Schedule implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "departure_pub_time")
        private String departurePubTime;

        @JSONField(name = "arrival_pub_time")
        private String arrivalPubTime;

        @JSONField(name = "aircraft")
        private Aircraft aircraft;

        public String getDeparturePubTime() {
            return departurePubTime;
        }

        public void setDeparturePubTime(String departurePubTime) {
            this.departurePubTime = departurePubTime;
        }

        public String getArrivalPubTime() {
            return arrivalPubTime;
        }

        public void setArrivalPubTime(String arrivalPubTime) {
            this.arrivalPubTime = arrivalPubTime;
        }

        public Aircraft getAircraft() {
            return aircraft;
        }

        public void setAircraft(Aircraft aircraft) {
            this.aircraft = aircraft;
        }
    }

    /**
     * The aircraft type and whether its first and business class seats lie flat. The keys are
     * camelCase, as in the airline subject of a feed (FeedAirlineModel).
     */
    public static class Aircraft implements Serializable {

        private static final long serialVersionUID = 1L;

        /** Type group, e.g. "330"; it becomes the feed's aircraftCodeMark. */
        @JSONField(name = "groupTypeCode")
        private String groupTypeCode;

        /** Exact type, e.g. "333". */
        @JSONField(name = "subTypeCode")
        private String subTypeCode;

        @JSONField(name = "firstClassLying")
        private boolean firstClassLying;

        @JSONField(name = "businessClassLying")
        private boolean businessClassLying;

        public String getGroupTypeCode() {
            return groupTypeCode;
        }

        public void setGroupTypeCode(String groupTypeCode) {
            this.groupTypeCode = groupTypeCode;
        }

        public String getSubTypeCode() {
            return subTypeCode;
        }

        public void setSubTypeCode(String subTypeCode) {
            this.subTypeCode = subTypeCode;
        }

        public boolean isFirstClassLying() {
            return firstClassLying;
        }

        public void setFirstClassLying(boolean firstClassLying) {
            this.firstClassLying = firstClassLying;
        }

        public boolean isBusinessClassLying() {
            return businessClassLying;
        }

        public void setBusinessClassLying(boolean businessClassLying) {
            this.businessClassLying = businessClassLying;
        }
    }
}
