package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of the prepay call made before paying an order: the order the payment is for and what the
 * pay channel needs to take it.
 */
public class PrePayModel extends BaseRequestModel<PrePayModel.PaymentPrepareInfo> {

    @Override
    protected PaymentPrepareInfo getSubModel() {
        return new PaymentPrepareInfo();
    }

    /**
     * orderID names the order being paid; payInfo is the channel's order text handed to the pay
     * service.
     */
    public static class PaymentPrepareInfo {

        @JSONField(name = "order_id")
        private String orderID;

        @JSONField(name = "pay_info")
        private String payInfo;

        public String getOrderID() {
            return orderID;
        }

        public void setOrderID(String orderID) {
            this.orderID = orderID;
        }

        public String getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(String payInfo) {
            this.payInfo = payInfo;
        }
    }
}
