/*
 * Builds a GET RequestCall with each param appended to the url's query and encoded by Uri.Builder,
 * e.g. url x with a=1 gives x?a=1.
 */
package com.taldadex.sector.networks.okHttp.builder;

import android.net.Uri;

import com.taldadex.sector.networks.okHttp.request.OtherRequest;
import com.taldadex.sector.networks.okHttp.request.RequestCall;

import java.util.Map;

/**
 * GET 请求：参数拼到地址上
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                uri.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        // The params are already in the url, so no body is passed.
        return new OtherRequest(null, null, "GET", uri.build().toString(), tag, params, headers, id).build();
    }
}
