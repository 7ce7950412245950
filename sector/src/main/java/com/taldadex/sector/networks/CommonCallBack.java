package com.taldadex.sector.networks;

/**
 * 网络请求回调，在主线程执行。T 为 String 时得到原始响应，其他类型由 Gson 解析整个响应。
 */
public abstract class CommonCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(Exception e);
}
