package com.quaveren.quaveren.dialog;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.PreorderResponseModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.RequestListener;

/**
 * Answer of /api/shop/preorder/setstatus: the caller of OrderPayBottomDialog hears that the
 * order's status changed.
 */
class SetOrderStatusListener implements RequestListener<PreorderResponseModel> {
    final OrderPayBottomDialog dialog;
    final OrderPayBottomDialog.OrderActionCallback callback;

    SetOrderStatusListener(OrderPayBottomDialog dialog, OrderPayBottomDialog.OrderActionCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onServerStart() {
    }

    @Override
    public void onServerSuccess(PreorderResponseModel data) {
        if (data.isOK()) {
            if (callback != null) {
                callback.onDone();
            }
        } else {
            ToastUtil.show(TextUtils.isEmpty(data.getData())
                    ? dialog.getContext().getString(R.string.request_error) : data.getData());
        }
    }

    @Override
    public void onServerFailure(VolleyError error) {
        ToastUtil.show(error.getMessage());
    }
}
