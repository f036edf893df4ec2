/*
 * Base for responses whose data is a list: the sub model is a BaseArrayModel whose item template
 * comes from the subclass's getItemModel.
 */
package com.quaveren.quaveren.model;

import com.quaveren.lib.server.model.BaseArrayModel;

public abstract class BaseRequestArrayModel<T> extends BaseRequestModel<BaseArrayModel<T>> {


    @Override
    protected BaseArrayModel<T> getSubModel() {
        return new BaseArrayModel<T>(){

            @Override
            public T getItemType(){
                return BaseRequestArrayModel.this.getItemModel();
            }

        };
    }

    public abstract T getItemModel();

}
