package com.quaveren.quaveren.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quaveren.quaveren.util.location.LocationUtils;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

/**
 * 导航到一个地点：用手机上的地图应用打开 "纬度,经度" 处，标上名字。
 */
public class MapNavigator {

    public static void navigate(Context context, String poi, String name) {
        double[] point = LocationUtils.parsePoi(poi);
        if (point == null) {
            ToastUtil.show("暂无位置信息");
            return;
        }
        String latLng = point[0] + "," + point[1];
        Uri uri = Uri.parse("geo:" + latLng + "?q=" + latLng + "(" + Uri.encode(name == null ? "" : name) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("未找到地图应用");
        }
    }
}
