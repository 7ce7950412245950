/*
 * Lets a request builder take request parameters either as a whole map or as one key/value pair.
 */
package com.taldadex.sector.networks.okHttp.builder;

import java.util.Map;

public interface HasParamsable
{
    public OkHttpRequestBuilder params(Map<String, String> params);

    public OkHttpRequestBuilder addParams(String key, String val);
}
