package com.quaveren.quaveren.adapter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.OrderDetailInfoModel;
import com.quaveren.quaveren.model.OrderInfo;

/**
 * Rows of the order list: the shop (or, for a product order, the product) with its logo, the
 * order's status text from the server, its time and its amount.
 */
public class PreOrderAdapter extends CommonAdapter<OrderDetailInfoModel.OrderDetailInfo> {

    public PreOrderAdapter(Fragment fragment) {
        super(fragment.getActivity(), R.layout.item_preorder_list);
    }

    @Override
    protected void convert(ViewHolder holder, OrderDetailInfoModel.OrderDetailInfo item) {
        OrderInfo order = item.getOrderInfo();
        String name = "";
        String logo = null;
        if (order != null && order.getOrderType() == OrderInfo.ORDERTYPE_PRODUCT && item.getProductInfo() != null) {
            name = item.getProductInfo().getName();
            logo = item.getProductInfo().getLogo();
        } else if (item.getShopInfo() != null) {
            name = item.getShopInfo().getName();
            logo = item.getShopInfo().getLogo();
        }
        holder.setText(R.id.tv_shop_name, name);
        ImageLoader.getInstance().displayImage(logo, (ImageView) holder.getView(R.id.iv_shop_logo));
        if (order == null) {
            holder.setText(R.id.tv_order_statusbar, "");
            holder.setText(R.id.tv_order_time, "");
            holder.setVisible(R.id.tv_order_amount, false);
            return;
        }
        holder.setText(R.id.tv_order_statusbar, order.getMessage());
        String time = order.getOrderType() == OrderInfo.ORDERTYPE_PRODUCT ? order.getCreateOrderTime() : order.getOrderTime();
        holder.setText(R.id.tv_order_time, TextUtils.isEmpty(time) ? "" : "时间： " + time);
        holder.setText(R.id.tv_order_amount, "金额： " + order.getTotalAmount() + "元");
        holder.setVisible(R.id.tv_order_amount, order.getTotalAmount() > 0);
    }
}
