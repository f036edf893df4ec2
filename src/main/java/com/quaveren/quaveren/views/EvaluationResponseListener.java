package com.quaveren.quaveren.views;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.model.GetShopEvalueationModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.RequestListener;

import de.greenrobot.event.EventBus;

/**
 * Answer of /api/shop/feature/create: the shop's evaluation after the user's vote replaces the
 * feature options, and the order (now evaluated) is reloaded where it is shown.
 */
class EvaluationResponseListener implements RequestListener<GetShopEvalueationModel> {
    final ShopEvaluationView view;

    EvaluationResponseListener(ShopEvaluationView view) {
        this.view = view;
    }

    @Override
    public void onServerStart() {
    }

    @Override
    public void onServerSuccess(GetShopEvalueationModel data) {
        if (data.isOK()) {
            ToastUtil.show("感谢您的评价");
            view.showEvaluationResult(data.getDataResult());
            EventBus.getDefault().post(new ApiEvents.PreorderStatusEvent());
        } else {
            ToastUtil.show(TextUtils.isEmpty(data.getData())
                    ? view.getContext().getString(R.string.request_error) : data.getData());
        }
    }

    @Override
    public void onServerFailure(VolleyError error) {
        ToastUtil.show(error.getMessage());
    }
}
