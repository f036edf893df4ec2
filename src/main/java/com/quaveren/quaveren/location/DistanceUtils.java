/*
 * Distance helpers for showing how far a place is from the user. calculateDistance applies the
 * haversine formula on a sphere of equatorial radius and returns whole meters. formatDistanceTo
 * parses a "lat,lng" string, measures to LocationTracker's current fix and picks a meter or
 * kilometer string resource. formatDistance formats a kilometer string the same way, and
 * locationToString produces the "lat,lng" form.
 */
package com.quaveren.quaveren.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.NumberParser;

/**
 * 格式化距离
 */
public class DistanceUtils {
	private static double earthRadiusKm = 6378.137;

	public static boolean isGpsEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 求地球表面两点间距离
	 * 
	 * @return 单位米，取整
	 */
	public static double calculateDistance(double lon1, double lat1, double lon2,
			double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		// Haversine central angle in radians between the two points; longitude comes first in the
		// parameter list.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		// Radius in km times 10000 gives tenths of a meter; rounding, then long division by 10,
		// truncates to whole meters, so 0.0001 rad gives 6378, then 637.0.
		s = Math.round(s * earthRadiusKm * 10000) / 10;
		return s;
	}

	/**
	 * 将定位信息转换为 "纬度,经度" 字符串
	 */
	public static String locationToString(Location location) {
		if(location == null) {
			// A null location gives "0.0,0.0", which formatDistanceTo rejects as zero and turns
			// into an empty string.
			return "0.0,0.0";
		}
		String lat = location.getLatitude() + "";
		String lng = location.getLongitude() + "";
		return lat + "," + lng;
	}

	/**
	 * 求目标位置离当前位置距离
	 * 
	 * @param location 目标位置，格式为 "纬度,经度"
	 */
	public static String formatDistanceTo(String location) {
		if (TextUtils.isEmpty(location)) {
			return "";
		}
		String[] temp = location.split(",");
		if (temp.length != 2) {
			return "";
		}

		double cur_lat = NumberParser.parseDoubleOrZero(temp[0]);
		double cur_lng = NumberParser.parseDoubleOrZero(temp[1]);
		// Any coordinate that parses to zero or below gives an empty result.
		if (cur_lat <= 0 || cur_lng <= 0) {
			return "";
		}

		Location localtion = LocationTracker.getInstance().getLocation();
		if (localtion == null) {
			return "";
		}
		
		double distance = calculateDistance(
				cur_lng, cur_lat, localtion.getLongitude(),
				localtion.getLatitude());

		// Under 1000 m the meters resource gets an int, such as 637; otherwise the kilometers
		// resource gets a double, so 1500 m passes 1.5.
		if (distance < 1000) {
			return QuaverenApplication.getAppContext().getString(R.string.distance_format_m, (int)distance);

		} else {
			return QuaverenApplication.getAppContext().getString(R.string.distance_format_km, distance / 1000);
		}
	}
	
	/**
	 * 格式化距离
	 * 
	 * @param distance 距离（单位千米）
	 * @return 格式化后的距离字符串
	 */
	public static String formatDistance(String distance) {
		if (TextUtils.isEmpty(distance)) {
			return "";
		}
		// Non-numeric text throws NumberFormatException; "0.35" becomes 350 m, while "2.4" stays
		// in km.
		double dis = Double.valueOf(distance);
		if(dis < 1) {
			//小于1千米，单位米
			return QuaverenApplication.getAppContext().getString(R.string.distance_format_m, (int)(dis * 1000));
		} else {
			return QuaverenApplication.getAppContext().getString(R.string.distance_format_km, dis);
		}
	}
}
