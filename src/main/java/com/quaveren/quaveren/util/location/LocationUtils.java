package com.quaveren.quaveren.util.location;

import android.text.TextUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.quaveren.quaveren.R;

/**
 * Reads a "latitude,longitude" poi text and shows it on an AMap.
 */
public class LocationUtils {

    /** Zoom level for a single place on the small map cards. */
    private static final float PLACE_ZOOM = 16;

    /**
     * {latitude, longitude} from "latitude,longitude", or null when the text is empty, not two
     * numbers, or "0.0,0.0" (no location).
     */
    public static double[] parsePoi(String poi) {
        if (TextUtils.isEmpty(poi)) {
            return null;
        }
        String[] parts = poi.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            if (latitude == 0 && longitude == 0) {
                return null;
            }
            return new double[]{latitude, longitude};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static LatLng toLatLng(double[] latitudeLongitude) {
        return latitudeLongitude == null ? null : new LatLng(latitudeLongitude[0], latitudeLongitude[1]);
    }

    /** Centres the map on poi with a single marker there; a poi that doesn't parse changes nothing. */
    public static void showPoi(AMap map, String poi) {
        LatLng latLng = toLatLng(parsePoi(poi));
        if (map == null || latLng == null) {
            return;
        }
        map.clear();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, PLACE_ZOOM));
        map.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_marker)));
    }

    public static void showPoiOnMap(AMap map, String poi) {
        showPoi(map, poi);
    }

    public static void showLocation(AMap map, String poi) {
        showPoi(map, poi);
    }
}
