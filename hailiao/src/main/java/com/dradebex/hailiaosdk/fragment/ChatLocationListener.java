package com.dradebex.hailiaosdk.fragment;

import android.location.Location;
import android.location.LocationListener;

/**
 * Keeps the chat's best position, to attach to a message when the location box is ticked.
 */
class ChatLocationListener implements LocationListener {
    final ChatFragment fragment;

    ChatLocationListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (fragment.isBetterLocation(location, fragment.lastLocation)) {
            fragment.lastLocation = location;
            fragment.uiHandler.sendEmptyMessage(0);
        }
    }
}
