/*
 * Request backend driven by QNHttp: form POST and GET with typed callbacks, plus cancel and lookup
 * of calls by tag.
 */
package com.taldadex.sector.networks;

import java.util.Map;

/**
 * 网络请求实例，由 QNHttp 调用
 */
public interface IRequest {

    <T> void post(String url, Map<String, String> params, CommonCallBack<T> callBack, Object tag);

    <T> void get(String url, CommonCallBack<T> callBack, Object tag);

    void cancel(Object tag);

    boolean exist(Object tag);
}
