package com.quaveren.quaveren.activity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.quaveren.quaveren.api.MapNavigator;
import com.quaveren.quaveren.model.ShopProperty;

/**
 * A tap on the fixed map preview of the order detail navigates to the shop in the phone's map
 * app.
 */
class MapClickListener implements AMap.OnMapClickListener {
    final OrderDetailActivity activity;

    MapClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (activity.orderDetailInfo != null && activity.orderDetailInfo.getShopInfo() != null) {
            ShopProperty shop = activity.orderDetailInfo.getShopInfo();
            MapNavigator.navigate(activity, shop.getPoi(), shop.getName());
        }
    }
}
