package com.quaveren.quaveren.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.PayChannel;
import com.quaveren.quaveren.model.OrderDetailInfoModel;
import com.quaveren.quaveren.model.OrderInfo;
import com.quaveren.quaveren.model.ShopProperty;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.RequestListener;

/**
 * Answer of /api/shop/preorder/detail for a paid order, on the pay result screen (its success
 * panel, with the tappable error text when the order could not be loaded) or on the older
 * PaymentSuccessActivity.
 */
class OrderDetailCallback implements RequestListener<OrderDetailInfoModel> {
    final PayResultHandleActivity resultActivity;
    final PaymentSuccessActivity successActivity;

    OrderDetailCallback(PayResultHandleActivity activity) {
        this.resultActivity = activity;
        this.successActivity = null;
    }

    OrderDetailCallback(PaymentSuccessActivity activity) {
        this.resultActivity = null;
        this.successActivity = activity;
    }

    @Override
    public void onServerStart() {
    }

    @Override
    public void onServerSuccess(OrderDetailInfoModel data) {
        OrderDetailInfoModel.OrderDetailInfo detail = data.isOK() ? data.getDataResult() : null;
        if (detail != null && detail.getOrderInfo() == null) {
            detail = null;
        }
        if (detail == null && !data.isOK() && !TextUtils.isEmpty(data.getData())) {
            ToastUtil.show(data.getData());
        }
        show(detail);
    }

    @Override
    public void onServerFailure(VolleyError error) {
        ToastUtil.show(error.getMessage());
        show(null);
    }

    private void show(OrderDetailInfoModel.OrderDetailInfo detail) {
        if (resultActivity != null) {
            resultActivity.orderDetail = detail;
            resultActivity.showOrderDetail(detail);
        } else if (detail == null) {
            successActivity.linearOrderInfoContainer.setVisibility(View.GONE);
        } else {
            showOnSuccessScreen(detail);
        }
    }

    private void showOnSuccessScreen(OrderDetailInfoModel.OrderDetailInfo detail) {
        PaymentSuccessActivity activity = successActivity;
        activity.orderInfo = detail;
        activity.linearOrderInfoContainer.setVisibility(View.VISIBLE);
        OrderInfo order = detail.getOrderInfo();
        ShopProperty shop = detail.getShopInfo();
        if (shop != null) {
            activity.shopId = shop.getId();
            activity.shopName = shop.getName();
            activity.tvOrderName.setText(shop.getName());
        } else if (detail.getProductInfo() != null) {
            activity.tvOrderName.setText(detail.getProductInfo().getName());
        }
        activity.tvOrderAmount.setText(activity.getString(R.string.consumption_amount) + order.getPayAmount()
                + activity.getString(R.string.yuan));
        activity.tvOrderId.setText("订单号：" + order.getId());
        activity.tvOrderPaytype.setText("支付方式：" + PayChannel.getName(order.getPayType()));
        if (TextUtils.isEmpty(order.getConsumeCode())) {
            activity.layoutConsumecode.setVisibility(View.GONE);
        } else {
            activity.tvOrderConsumecode.setText(order.getConsumeCode().trim().replaceAll("\\s+", "\n"));
            activity.layoutConsumecode.setVisibility(View.VISIBLE);
        }
        activity.evaluationView.setEvaluationInfo(detail);
    }
}
