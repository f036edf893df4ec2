package com.quaveren.quaveren.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.LifeBenefitsRequestModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.RequestListener;

/**
 * Answer of AllBenfitsActivity's /api/rights/list: the benefits replace the list, and the
 * no-result tip shows instead of an empty list.
 */
class RightsListListener implements RequestListener<IModel> {

    final AllBenfitsActivity activity;

    RightsListListener(AllBenfitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServerStart() {
    }

    @Override
    public void onServerSuccess(IModel data) {
        LifeBenefitsRequestModel model = (LifeBenefitsRequestModel) data;
        if (!model.isOK()) {
            ToastUtil.show(R.string.request_error);
            return;
        }
        activity.adapter.setBenefits(model, model.getDataResult() == null ? null : model.getDataResult().getItems());
        activity.adapter.notifyDataSetChanged();
        boolean empty = activity.adapter.getCount() == 0;
        activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onServerFailure(VolleyError error) {
        ToastUtil.show(error.getMessage());
    }
}
