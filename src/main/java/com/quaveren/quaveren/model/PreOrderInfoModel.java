/*
 * Response model for the data used before placing an order: a logo, a name, a room user limit and
 * a nested order_time table. getSubModel supplies a fresh PreOrderInfo for the base class.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.LinkedHashMap;

public class PreOrderInfoModel extends BaseRequestModel<PreOrderInfoModel.PreOrderInfo> {

    @Override
    protected PreOrderInfo getSubModel() {
        return new PreOrderInfo();
    }

    public static class PreOrderInfo{

        @JSONField(name = "logo")
        private String logo;

        @JSONField(name = "name")
        private String name;

        /**
         * Both map levels are LinkedHashMap, so their keys keep the order they have in the JSON
         * text. Each outer key maps to an inner table of keys and boolean flags.
         */
        @JSONField(name = "order_time")
        private LinkedHashMap<String, LinkedHashMap<String, Boolean>> orderTimeBean;

        /**
         * A missing room_limit_user key leaves this at 0.
         */
        @JSONField(name = "room_limit_user")
        private int roomLimitUser;

        public LinkedHashMap<String, LinkedHashMap<String, Boolean>> getOrderTimeBean() {
            return orderTimeBean;
        }

        public void setOrderTimeBean(LinkedHashMap<String, LinkedHashMap<String, Boolean>> orderTimeBean) {
            this.orderTimeBean = orderTimeBean;
        }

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

        public int getRoomLimitUser() {
            return roomLimitUser;
        }

        public void setRoomLimitUser(int roomLimitUser) {
            this.roomLimitUser = roomLimitUser;
        }
    }
}
