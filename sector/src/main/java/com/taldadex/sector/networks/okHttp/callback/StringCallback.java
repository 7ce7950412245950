/*
 * Reads the whole body as text on the worker thread; onResponse and onError are left to
 * subclasses.
 */
package com.taldadex.sector.networks.okHttp.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * 以文本接收响应
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
