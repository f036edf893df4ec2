package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.model.OrderDetailInfoModel;
import com.quaveren.quaveren.model.PreorderResponseModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;

import de.greenrobot.event.EventBus;

/**
 * Answer of /api/shop/preorder/create: the new order. It opens in OrderDetailActivity's
 * "create_order" mode in place of the form, and the order lists are told of it.
 */
class PreorderCreateCallback extends ApiCallback {
    final OrderFillActivity activity;

    PreorderCreateCallback(OrderFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel model) {
        OrderDetailInfoModel.OrderDetailInfo order = ((PreorderResponseModel) model).getDataResult();
        if (order == null || order.getOrderInfo() == null) {
            ToastUtil.show(R.string.data_error);
            return;
        }
        EventBus.getDefault().post(new ApiEvents.PreorderUpdateEvent());
        OrderDetailActivity.startWithOrderInfo(activity, order);
        activity.finish();
    }
}
