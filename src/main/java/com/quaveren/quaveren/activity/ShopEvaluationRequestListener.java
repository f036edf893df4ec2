package com.quaveren.quaveren.activity;

import com.android.volley.VolleyError;
import com.quaveren.quaveren.model.GetShopEvalueationModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.RequestListener;

/**
 * Answer of /api/shop/feature/get: the shop's evaluation for the header of its evaluation page.
 */
class ShopEvaluationRequestListener implements RequestListener<GetShopEvalueationModel> {
    final ShopEvaluationActivity activity;

    ShopEvaluationRequestListener(ShopEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServerStart() {
    }

    @Override
    public void onServerSuccess(GetShopEvalueationModel data) {
        if (data.isOK() && data.getDataResult() != null) {
            activity.showEvaluation(data.getDataResult());
        }
    }

    @Override
    public void onServerFailure(VolleyError error) {
        ToastUtil.show(error.getMessage());
    }
}
