package com.dradebex.hailiaosdk.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The newest fix that the system's location providers hold, or null when none has one.
 */
class LocationProvider {
	private final LocationManager manager;

	LocationProvider(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	Location getLocation() {
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		}
		return best;
	}
}
