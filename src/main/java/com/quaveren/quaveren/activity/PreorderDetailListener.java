package com.quaveren.quaveren.activity;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.PreorderResponseModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.RequestListener;

/**
 * Answer of /api/shop/preorder/detail on the order detail: the order is shown anew and the pull
 * ends.
 */
class PreorderDetailListener implements RequestListener<PreorderResponseModel> {
    final OrderDetailActivity activity;

    PreorderDetailListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServerStart() {
    }

    @Override
    public void onServerSuccess(PreorderResponseModel data) {
        if (data.isOK() && data.getDataResult() != null && data.getDataResult().getOrderInfo() != null) {
            activity.pulllayout.finishPull(0);
            activity.orderDetailInfo = data.getDataResult();
            activity.bindOrderInfo();
        } else {
            activity.pulllayout.finishPull(-1);
            ToastUtil.show(TextUtils.isEmpty(data.getData()) || data.isOK()
                    ? activity.getString(R.string.request_error) : data.getData());
        }
    }

    @Override
    public void onServerFailure(VolleyError error) {
        activity.pulllayout.finishPull(-1);
        ToastUtil.show(error.getMessage());
    }
}
