package com.taldadex.sector.application;

import android.app.Application;

import com.taldadex.sector.networks.OkHttpRequest;
import com.taldadex.sector.networks.QNHttp;
import com.taldadex.sector.service.LocationService;

/**
 * 应用入口：装好网络请求实例和定位服务
 */
public class App extends Application {

    private static App instance;

    private LocationService locationService;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        QNHttp.init(new OkHttpRequest());
        locationService = new LocationService(this);
    }

    public LocationService getLocationService() {
        return locationService;
    }
}
