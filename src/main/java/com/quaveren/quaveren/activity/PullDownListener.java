package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

/**
 * Pull-down on the order detail reloads the order, by the id of the order shown or else the id
 * the screen was opened with.
 */
class PullDownListener implements PullLayout.OnPullDownListener {
    final OrderDetailActivity activity;

    PullDownListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDown(PullLayout pullLayout) {
        String orderId = activity.orderDetailInfo != null && activity.orderDetailInfo.getOrderInfo() != null
                ? activity.orderDetailInfo.getOrderInfo().getId()
                : activity.getIntent().getStringExtra("intentkey_orderid");
        activity.requestDetail(null, orderId);
    }
}
