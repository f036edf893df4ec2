package com.quaveren.quaveren.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.quaveren.quaveren.activity.OrderDetailActivity;
import com.quaveren.quaveren.model.OrderDetailInfoModel;

/**
 * A tap on an order of the list opens its detail.
 */
class PreOrderItemClickListener implements AdapterView.OnItemClickListener {
    final PreOrderListFragment fragment;

    PreOrderItemClickListener(PreOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof OrderDetailInfoModel.OrderDetailInfo) {
            OrderDetailInfoModel.OrderDetailInfo order = (OrderDetailInfoModel.OrderDetailInfo) item;
            if (order.getOrderInfo() != null) {
                OrderDetailActivity.startWithOrderId(fragment.getActivity(), order.getOrderInfo().getId());
            }
        }
    }
}
