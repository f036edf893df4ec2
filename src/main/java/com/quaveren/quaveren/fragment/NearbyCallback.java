package com.quaveren.quaveren.fragment;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.NearbyProfitModel;
import com.quaveren.lib.server.model.IModel;

/**
 * The benefits near the user, shown as cards in MyRightFragment's header.
 */
class NearbyCallback extends ApiCallback {
    final MyRightFragment fragment;

    NearbyCallback(MyRightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownload(IModel model) {
        if (!fragment.isDetached() && fragment.isAdded() && !fragment.activity.isFinishing()) {
            MyRightFragment.dispatchNearbyProfits(fragment, ((NearbyProfitModel) model).getDataResult().getItems());
        }
    }
}
