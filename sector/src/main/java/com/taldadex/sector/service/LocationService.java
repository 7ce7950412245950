/*
 * Owns one Baidu LocationClient set to report every SCAN_SPAN ms. Callers register listeners, then
 * start and stop it. start checks isStarted, so repeated calls do not restart the client.
 */
package com.taldadex.sector.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务，包装百度定位：每 SCAN_SPAN 毫秒报告一次位置
 */
public class LocationService {

    /**
     * 3000 ms, so one fix every 3 seconds while started.
     */
    public static final int SCAN_SPAN = 3000;

    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(SCAN_SPAN);
        client.setLocOption(option);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        client.stop();
    }
}
