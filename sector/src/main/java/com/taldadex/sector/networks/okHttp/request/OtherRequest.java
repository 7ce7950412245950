/*
 * Holds the parts a builder gathered and turns them into a RequestCall. It picks the body,
 * rewrites the url through ServerAddress.resolve, applies the tag and headers and sets the method.
 * GetBuilder passes neither a body nor content, so its request has none; PostFormBuilder passes a
 * ready body.
 */
package com.taldadex.sector.networks.okHttp.request;

import com.taldadex.sector.networks.ServerAddress;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 任意方法的请求：给出的 body，或以 content 为文本 body，或没有 body
 */
public class OtherRequest {

    private final RequestBody requestBody;
    private final String content;
    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> headers;
    private final int id;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id) {
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.id = id;
    }

    public RequestCall build() {
        RequestBody body = requestBody;
        // A given body takes precedence; content becomes a UTF-8 text/plain body only when no body
        // was given.
        if (body == null && content != null) {
            body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        Request.Builder builder = new Request.Builder().url(ServerAddress.resolve(url)).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any earlier value under the same name, so each key is sent
                // once.
                builder.header(header.getKey(), header.getValue());
            }
        }
        return new RequestCall(builder.method(method, body), body, id);
    }
}
