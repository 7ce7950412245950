/*
 * Application subclass that stores itself in a static field for global access. On startup it
 * installs an OkHttpRequest into QNHttp, creates the shared LocationService, and registers for
 * push messages.
 */
package com.taldadex.sector.application;

import android.app.Application;

import com.taldadex.sector.networks.OkHttpRequest;
import com.taldadex.sector.networks.QNHttp;
import com.taldadex.sector.service.LocationService;
import com.xiaomi.mipush.sdk.MiPushClient;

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
        // getInstance returns null until this assignment runs in onCreate.
        instance = this;
        QNHttp.init(new OkHttpRequest());
        locationService = new LocationService(this);
        // 注册小米推送；应用的 app id 和 key 不在代码中
        MiPushClient.registerPush(this, "", "");
    }

    public LocationService getLocationService() {
        return locationService;
    }
}
