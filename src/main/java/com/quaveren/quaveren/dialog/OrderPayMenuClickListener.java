package com.quaveren.quaveren.dialog;

import android.content.Context;

import com.quaveren.quaveren.activity.CKLargeCardActivity;
import com.quaveren.quaveren.model.CateringOrderState;

/**
 * The settle-offline menu of an order: "出示常客会籍卡" shows the user's card (to be shown at the
 * shop), "已通过其他方式支付" marks the order paid at the shop, "未到店" marks it not attended.
 */
class OrderPayMenuClickListener implements BottomMenuDialog.OnItemSelectedListener {
    final OrderPayBottomDialog dialog;
    final Context context;
    final String orderId;
    final OrderPayBottomDialog.OrderActionCallback callback;

    OrderPayMenuClickListener(OrderPayBottomDialog dialog, Context context, String orderId,
                              OrderPayBottomDialog.OrderActionCallback callback) {
        this.dialog = dialog;
        this.context = context;
        this.orderId = orderId;
        this.callback = callback;
    }

    @Override
    public void onItemSelected(Object item) {
        if ("出示常客会籍卡".equals(item)) {
            CKLargeCardActivity.startDefault(context);
        } else if ("已通过其他方式支付".equals(item)) {
            dialog.setOrderStatus(CateringOrderState.PayWalkin, orderId, callback);
        } else if ("未到店".equals(item)) {
            dialog.setOrderStatus(CateringOrderState.NoAttending, orderId, callback);
        }
    }
}
