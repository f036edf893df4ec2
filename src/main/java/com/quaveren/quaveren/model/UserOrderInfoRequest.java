package com.quaveren.quaveren.model;

import java.util.HashMap;

/**
 * The form of a table reservation (/api/shop/preorder/create), filled on the order screen. Its
 * parameters use the keys an order comes back with (OrderInfo).
 */
public class UserOrderInfoRequest {

    private String shopId;

    /** 1 先生, 2 女士; 0 until chosen. */
    private int gender;

    private int personCount;

    private boolean needRoom;

    private String userName;

    private String userPhone;

    private String extra;

    /** "yyyy-MM-dd" and the picked time, e.g. "2016-05-01 18:30". */
    private String orderTime;

    /**
     * The form as request parameters, the room choice as 1 or 0.
     */
    public HashMap<String, String> toParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shop_id", shopId);
        params.put("gender", String.valueOf(gender));
        params.put("people_num", String.valueOf(personCount));
        params.put("is_compartment", needRoom ? "1" : "0");
        params.put("name", userName);
        params.put("phone", userPhone);
        params.put("note", extra);
        params.put("ordertime", orderTime);
        return params;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getPersonCount() {
        return personCount;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public void setNeedRoom(boolean needRoom) {
        this.needRoom = needRoom;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }
}
