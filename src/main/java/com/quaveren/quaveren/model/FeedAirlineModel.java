/*
 * Plain bean filled by fastjson. Each field is bound to the JSON key named in its JSONField
 * annotation and is read or written through a getter and setter.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

public class FeedAirlineModel {

    /**
     * Held as a String, whatever form the server uses.
     */
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "name")
    private String name;

    /**
     * Departure and arrival each have a name field and an airport field, all free strings. Nothing
     * here checks that they match or are set together.
     */
    @JSONField(name = "departure_name")
    private String departureName;

    @JSONField(name = "departure_airport")
    private String departureAirport;

    @JSONField(name = "arrival_airport")
    private String arrivalAirport;

    @JSONField(name = "arrival_name")
    private String arrivalName;

    /**
     * Taken as received; nothing here checks its format.
     */
    @JSONField(name = "logo")
    private String logo;

    /**
     * These keys are camelCase, unlike the snake_case departure and arrival keys, so each
     * annotation must keep the server's exact spelling.
     */
    @JSONField(name = "aircraftCodeMark")
    private String aircraftCodeMark;

    @JSONField(name = "aircraftCodeUserMark")
    private String aircraftCodeUserMark;

    /**
     * Boolean flags default to false when the key is missing, so false cannot be told apart from
     * absent.
     */
    @JSONField(name = "businessClassLying")
    private boolean businessClassLying;

    @JSONField(name = "firstClassLying")
    private boolean firstClassLying;

    @JSONField(name = "review")
    private String review;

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

    public String getDepartureName() {
        return departureName;
    }

    public void setDepartureName(String departureName) {
        this.departureName = departureName;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public void setDepartureAirport(String departureAirport) {
        this.departureAirport = departureAirport;
    }

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public void setArrivalAirport(String arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public String getArrivalName() {
        return arrivalName;
    }

    public void setArrivalName(String arrivalName) {
        this.arrivalName = arrivalName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAircraftCodeMark() {
        return aircraftCodeMark;
    }

    public void setAircraftCodeMark(String aircraftCodeMark) {
        this.aircraftCodeMark = aircraftCodeMark;
    }

    public String getAircraftCodeUserMark() {
        return aircraftCodeUserMark;
    }

    public void setAircraftCodeUserMark(String aircraftCodeUserMark) {
        this.aircraftCodeUserMark = aircraftCodeUserMark;
    }

    /**
     * Boolean getters use the is prefix, which bean readers treat as the property
     * businessClassLying.
     */
    public boolean isBusinessClassLying() {
        return businessClassLying;
    }

    public void setBusinessClassLying(boolean businessClassLying) {
        this.businessClassLying = businessClassLying;
    }

    public boolean isFirstClassLying() {
        return firstClassLying;
    }

    public void setFirstClassLying(boolean firstClassLying) {
        this.firstClassLying = firstClassLying;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
