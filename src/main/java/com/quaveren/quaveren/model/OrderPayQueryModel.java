/*
 * Response model whose only field maps the JSON key status to the boolean isAlreadyPay.
 * getSubModel gives the base class a fresh instance of this same type.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderPayQueryModel extends BaseRequestModel<OrderPayQueryModel> {

    @JSONField(name = "status")
    boolean isAlreadyPay;

    public boolean isAlreadyPay() {
        return isAlreadyPay;
    }

    public void setAlreadyPay(boolean isAlreadyPay) {
        this.isAlreadyPay = isAlreadyPay;
    }

    @Override
    protected OrderPayQueryModel getSubModel() {
        return new OrderPayQueryModel();
    }


}
