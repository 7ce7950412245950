/*
 * RequestCall calls parseNetworkResponse on the worker thread and posts the result to onResponse;
 * id is the one set on the builder.
 */
package com.taldadex.sector.networks.okHttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 异步请求回调：后台解析响应，主线程收到结果、错误和上传进度
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    public void inProgress(float progress, long total, int id) {
    }
}
