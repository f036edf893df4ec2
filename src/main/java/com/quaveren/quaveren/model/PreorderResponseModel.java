/*
 * Wraps the booking response, whose payload parses into a single OrderDetailInfo created fresh by
 * getSubModel.
 */
package com.quaveren.quaveren.model;

/**
 * 正常预订接口
 */
public class PreorderResponseModel extends BaseRequestModel<OrderDetailInfoModel.OrderDetailInfo> {

    @Override
    protected OrderDetailInfoModel.OrderDetailInfo getSubModel() {
        return new OrderDetailInfoModel.OrderDetailInfo();
    }


}
