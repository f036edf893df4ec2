package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of /api/user/%s/attends and /api/user/%s/fans: a page of people with the user's
 * relation to each, paged by the last entry's id.
 */
public class UserShipModel extends BaseRequestArrayModel<UserShipModel.UserShipItem> {

    @Override
    public UserShipItem getItemModel() {
        return new UserShipItem();
    }

    /**
     * An entry: its id (the paging cursor), the person and the relation ship (an AttendStatus
     * value, as in AccountInfo).
     */
    public static class UserShipItem {

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "user")
        private AccountInfo accountInfo;

        @JSONField(name = "ship")
        private int ship;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public AccountInfo getAccountInfo() {
            return accountInfo;
        }

        public void setAccountInfo(AccountInfo accountInfo) {
            this.accountInfo = accountInfo;
        }

        public int getShip() {
            return ship;
        }

        public void setShip(int ship) {
            this.ship = ship;
        }
    }
}
