/*
 * Process-wide holder of one okhttp client and a main-looper Handler. post() and get() hand out
 * fresh builders, and the RequestCall each builder produces sends through this client and delivers
 * its results via runOnMain.
 */
package com.taldadex.sector.networks.okHttp;

import android.os.Handler;
import android.os.Looper;

import com.taldadex.sector.networks.okHttp.builder.GetBuilder;
import com.taldadex.sector.networks.okHttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * okhttp 请求入口：post() 表单/文件上传，get() 查询
 */
public class OkHttpUtils {

    private static final OkHttpUtils INSTANCE = new OkHttpUtils();

    /**
     * Every RequestCall shares this client, with a 15 s connect timeout and 60 s read and write
     * timeouts.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** 在主线程执行 */
    public void runOnMain(Runnable runnable) {
        delivery.post(runnable);
    }
}
