package com.quaveren.quaveren.activity;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.model.PreorderResponseModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.RequestListener;

import de.greenrobot.event.EventBus;

/**
 * Answer of /api/shop/preorder/cancel: the cancelled order is shown, and the order lists (and this
 * detail) reload.
 */
class CancelResultListener implements RequestListener<PreorderResponseModel> {
    final OrderDetailActivity activity;

    CancelResultListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServerStart() {
    }

    @Override
    public void onServerSuccess(PreorderResponseModel data) {
        if (data.isOK()) {
            ToastUtil.show("订单已取消");
            if (data.getDataResult() != null && data.getDataResult().getOrderInfo() != null) {
                activity.orderDetailInfo = data.getDataResult();
                activity.bindOrderInfo();
            }
            EventBus.getDefault().post(new ApiEvents.PreorderUpdateEvent());
        } else {
            ToastUtil.show(TextUtils.isEmpty(data.getData())
                    ? activity.getString(R.string.request_error) : data.getData());
        }
    }

    @Override
    public void onServerFailure(VolleyError error) {
        ToastUtil.show(error.getMessage());
    }
}
