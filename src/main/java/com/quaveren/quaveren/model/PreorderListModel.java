/*
 * Response model for a page of orders: a total count plus a list of OrderDetailInfo entries.
 * getSubModel supplies an empty PreorderList.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class PreorderListModel extends BaseRequestModel<PreorderListModel.PreorderList>{

    @Override
    protected PreorderList getSubModel() {
        return new PreorderList();
    }

    public static class PreorderList {

        /**
         * Read from its own JSON key, independently of orderList; nothing here checks that it
         * equals the list size.
         */
        @JSONField(name = "total")
        private int total;

        @JSONField(name = "list")
        private ArrayList<OrderDetailInfoModel.OrderDetailInfo> orderList;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public ArrayList<OrderDetailInfoModel.OrderDetailInfo> getOrderList() {
            return orderList;
        }

        public void setOrderList(ArrayList<OrderDetailInfoModel.OrderDetailInfo> orderList) {
            this.orderList = orderList;
        }
    }
}
