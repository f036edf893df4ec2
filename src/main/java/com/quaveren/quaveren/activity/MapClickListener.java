package com.quaveren.quaveren.activity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.quaveren.quaveren.api.MapNavigator;
import com.quaveren.quaveren.model.CateringScheduleModel;
import com.quaveren.quaveren.model.ShopProperty;
import com.quaveren.quaveren.util.IntentUtils;

/**
 * A tap on the fixed map preview of the order detail navigates to the shop in the phone's map
 * app; on the catering schedule detail it opens the restaurant on the app's map screen.
 */
class MapClickListener implements AMap.OnMapClickListener {
    final OrderDetailActivity activity;
    final CateringScheduleDetailActivity scheduleActivity;

    MapClickListener(OrderDetailActivity activity) {
        this.activity = activity;
        this.scheduleActivity = null;
    }

    MapClickListener(CateringScheduleDetailActivity activity) {
        this.activity = null;
        this.scheduleActivity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (scheduleActivity != null && scheduleActivity.scheduleDetail != null) {
            CateringScheduleModel.CateringScheduleDetail detail = scheduleActivity.scheduleDetail;
            IntentUtils.openMap(scheduleActivity, detail.getLocation().getPoi(), detail.getLocation_name(), "map");
        } else if (activity != null && activity.orderDetailInfo != null && activity.orderDetailInfo.getShopInfo() != null) {
            ShopProperty shop = activity.orderDetailInfo.getShopInfo();
            MapNavigator.navigate(activity, shop.getPoi(), shop.getName());
        }
    }
}
