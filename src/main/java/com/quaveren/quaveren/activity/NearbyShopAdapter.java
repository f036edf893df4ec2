package com.quaveren.quaveren.activity;

import android.content.Context;
import android.view.View;

import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.FeedShopRightModel;

/**
 * The nearby restaurants offered on the catering form (three at a time): name and address; a tap
 * takes the shop as the meal's restaurant and folds the list away.
 */
class NearbyShopAdapter extends CommonAdapter<FeedShopRightModel.FeedShopRight> {
    final AddCateringScheduleActivity activity;

    NearbyShopAdapter(AddCateringScheduleActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, final FeedShopRightModel.FeedShopRight shop) {
        holder.setText(R.id.tv_shop_name, shop.getName() == null ? "" : shop.getName());
        holder.setText(R.id.tv_shop_address, shop.getAddress() == null ? "" : shop.getAddress());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectedShop = shop;
                activity.refreshShopViews();
                activity.collapseRightOption();
            }
        });
    }
}
