/*
 * Keeps one process-wide last position fed by the GPS and network providers. init must run first,
 * because it supplies the Context and LocationManager that the other methods use. It also starts
 * GPS updates every 30 s and network updates every 1 s when those providers are enabled.
 * updateLocation decides which incoming fixes replace the stored one, favouring GPS. getLocation
 * returns the stored fix and falls back to the system's last known location when none has been
 * stored yet.
 */
package com.quaveren.quaveren.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.http.NetworkUtils;

/**
 * 定位
 */
public class LocationTracker {

	private Context context;
	LocationListener gpsListener = new GpsListener(this);
	LocationListener networkListener = new NetworkListener(this);

	private LocationManager locationManager;

	private static LocationTracker instance;

	private Location lastLocation;

	private String lastProvider;

	/**
	 * Wall-clock time when the stored fix was accepted; it starts at 0, so isLocationRecent is
	 * false until the first fix.
	 */
	private long lastFixTime;

	private LocationTracker() {

	}

	public static LocationTracker getInstance() {
		if (instance == null) {
			instance = new LocationTracker();
		}

		return instance;
	}

	public void init(Context context) {
		this.context = context;
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		requestUpdates();
	}

	/**
	 * 用GPS更新定位
	 */
	private void requestGpsUpdates() {
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// minTime 30000 ms and minDistance 0: updates come at most about every 30 s, whether
			// or not the device moves.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    30000, 0, gpsListener);
		}
	}

	/**
	 * 用网络更新定位
	 */
	private void requestNetworkUpdates() {
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    1000, 0, networkListener);
		}
	}

	/**
	 * 移除定位
	 */
	private void removeListener(LocationListener listener) {
		locationManager.removeUpdates(listener);
	}

	/**
	 * 更新位置
	 */
	private void requestUpdates() {
		if (DistanceUtils.isGpsEnabled(context)) {
			requestGpsUpdates();
		}
		requestNetworkUpdates();
	}

	/**
	 * 判断定位是否新鲜
	 * 
	 * 定位时间在5分钟内
	 */
	private boolean isLocationRecent() {
		long duration = System.currentTimeMillis() - lastFixTime;
		// Recent means under 5 minutes and stale means over 1 minute, so a fix between 1 and 5
		// minutes old counts as both.
		return duration < 5 * 60 * 1000;
	}

	/**
	 * 判断定位是否陈旧
	 * 
	 * 定位时间超过1分钟
	 */
	private boolean isLocationStale() {
		long duration = System.currentTimeMillis() - lastFixTime;
		return duration > 1 * 60 * 1000;
	}

	/**
	 * 判断是否接受新的位置信息：当前没有定位、新定位来自GPS或当前定位已陈旧时接受
	 */
	final void updateLocation(Location location, String currentProvider) {
		// The first fix is always taken, and a GPS fix always replaces the stored one; a network
		// fix replaces it only when the stored fix is over a minute old, so a network fix 30 s
		// after a GPS fix is dropped.
		if (lastLocation == null 
				|| currentProvider.equals(LocationManager.GPS_PROVIDER)
				|| isLocationStale()) {
			this.lastProvider = currentProvider;
			this.lastLocation = location;
			this.lastFixTime = System.currentTimeMillis();
		}
	}

	/**
	 * 获取定位信息
	 */
	public Location getLocation() {
		// Only the no-fix case falls through to the lookup; once lastLocation is set it is
		// returned however old it is. A lookup that found nothing still sets lastFixTime, so for
		// the next 5 minutes calls return null without retrying.
		if (lastLocation == null && !isLocationRecent()) {
			boolean networkEnable = NetworkUtils.isNetworkConnected();
			boolean gpsEnable = DistanceUtils.isGpsEnabled(context);
			// With neither network nor GPS available, a toast is shown and null is returned.
			if (!networkEnable && !gpsEnable) {
				AppLogger.debug("\u7f51\u7edc\u548cGPS\u5747\u65e0\u6cd5\u4f7f\u7528");
				ToastUtil.showToast("\u8bf7\u6253\u5f00\u624b\u673a\u5b9a\u4f4d\u529f\u80fd\uff0c\u4ee5\u4fbf\u6211\u4eec\u4e3a\u60a8\u63d0\u4f9b\u66f4\u597d\u7684\u670d\u52a1");
				return null;
			} else {
				lastLocation = fetchLastKnownLocation();
				lastFixTime = System.currentTimeMillis();
				return lastLocation;
			}
		}
		return lastLocation;
	}

	private Location fetchLastKnownLocation() {

		Location location = null;
		if (DistanceUtils.isGpsEnabled(context)) {
			requestGpsUpdates();
			// GPS updates are requested as well as reading GPS's cached fix; a null result falls
			// back to the network provider.
			location = this.locationManager.getLastKnownLocation("gps");
		}

		if (location == null) {
			location = this.locationManager.getLastKnownLocation("network");
			if (location == null) {
				// Network updates are requested only when neither provider had a cached fix.
				requestNetworkUpdates();
			}
		}

		return location;
	}

}
