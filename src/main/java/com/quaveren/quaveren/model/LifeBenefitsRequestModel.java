/*
 * Models a response array whose elements are each parsed into a new BenefitsItemModel.
 */
package com.quaveren.quaveren.model;

/**
 * 生活--特权映射实体类
 *
 */
public class LifeBenefitsRequestModel extends BaseRequestArrayModel<BenefitsItemModel> {


    @Override
    public BenefitsItemModel getItemModel() {
        return new BenefitsItemModel();
    }


}
