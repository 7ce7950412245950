package com.dradebex.hailiaosdk.fragment;

import android.location.Location;
import android.location.LocationListener;

/**
 * Keeps the new message's best position, to attach when the location box is ticked.
 */
class LocationCallback implements LocationListener {
    final NewMessageFragment fragment;

    LocationCallback(NewMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (fragment.isBetterLocation(location, fragment.lastLocation)) {
            fragment.lastLocation = location;
            fragment.handler.sendEmptyMessage(0);
        }
    }
}
