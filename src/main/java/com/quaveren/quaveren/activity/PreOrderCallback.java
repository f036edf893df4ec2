package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.PreOrderInfoModel;
import com.quaveren.lib.server.model.IModel;

/**
 * Answer of /api/shop/preorder/get: the shop's bookable times and its private-room limit. The
 * room tip names the limit, and the room switch is set for the party size already on the form.
 */
class PreOrderCallback extends ApiCallback {
    final OrderFillActivity activity;

    PreOrderCallback(OrderFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel model) {
        PreOrderInfoModel.PreOrderInfo info = ((PreOrderInfoModel) model).getDataResult();
        if (info == null || activity.isFinishing()) {
            return;
        }
        activity.preOrderInfo = info;
        if (info.getRoomLimitUser() > 0) {
            activity.tvRoomTip.setText(info.getRoomLimitUser() + "人及以上可选包房");
        } else {
            activity.tvRoomTip.setText("暂无包房");
        }
        if (activity.orderRequest != null) {
            activity.updateRoomSwitch();
        }
    }
}
