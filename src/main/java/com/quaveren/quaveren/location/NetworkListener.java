package com.quaveren.quaveren.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Hands each network fix to the tracker, which keeps it when it holds none or its fix is over a
 * minute old.
 */
class NetworkListener implements LocationListener {

    final LocationTracker tracker;

    NetworkListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        tracker.updateLocation(location, LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
