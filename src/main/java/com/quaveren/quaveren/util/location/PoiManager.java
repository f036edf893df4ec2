package com.quaveren.quaveren.util.location;

import android.location.Location;

import com.quaveren.quaveren.location.DistanceUtils;
import com.quaveren.quaveren.location.LocationTracker;

/**
 * The device's current position as the "latitude,longitude" poi text that the search and home
 * requests send, read from LocationTracker.
 */
public class PoiManager {

    private static PoiManager instance;

    public static synchronized PoiManager getInstance() {
        if (instance == null) {
            instance = new PoiManager();
        }
        return instance;
    }

    /** The last fix, or null when there is none. */
    public Location getCurrentLocation() {
        return LocationTracker.getInstance().getLocation();
    }

    /** "latitude,longitude" of the last fix, or null when there is none. */
    public String getPoi() {
        Location location = getCurrentLocation();
        return location == null ? null : DistanceUtils.locationToString(location);
    }

    /** "latitude,longitude" of the last fix, "0.0,0.0" when there is none. */
    public String getCurrentPoi() {
        return DistanceUtils.locationToString(getCurrentLocation());
    }

    public String getPoiInfo() {
        return getCurrentPoi();
    }

    public String getPoiId() {
        return getCurrentPoi();
    }

    public String getCurrentPoiId() {
        return getCurrentPoi();
    }
}
