package com.quaveren.quaveren.activity;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.api.PayResultState;
import com.quaveren.quaveren.model.OrderPayQueryModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.RequestListener;

/**
 * Answer of /api/pay/query after "I already paid": when the server has the order as paid, the
 * screen goes on as after a successful payment (order detail, success panel, lists refreshed);
 * otherwise the user is told to pay again.
 */
class PayQueryCallback implements RequestListener<OrderPayQueryModel> {
    final PayResultHandleActivity activity;

    PayQueryCallback(PayResultHandleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServerStart() {
    }

    @Override
    public void onServerSuccess(OrderPayQueryModel data) {
        if (!data.isOK()) {
            ToastUtil.show(TextUtils.isEmpty(data.getData())
                    ? activity.getString(R.string.request_error) : data.getData());
            return;
        }
        OrderPayQueryModel query = data.getDataResult();
        if (query != null && query.isAlreadyPay()) {
            activity.onEventMainThread(new ApiEvents.PayEvent(PayResultState.STATE_SUCCESS, null));
        } else {
            ToastUtil.show(R.string.order_unpay_please_to_repay);
        }
    }

    @Override
    public void onServerFailure(VolleyError error) {
        ToastUtil.show(error.getMessage());
    }
}
