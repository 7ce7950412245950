/*
 * Wraps one prepared Request.Builder and sends it through the shared OkHttpUtils client. execute()
 * blocks and returns the raw Response, which the caller must close. execute(Callback) first wraps
 * any body in ProgressBody so that upload progress reaches inProgress, then enqueues the call. On
 * okhttp's thread a success is parsed by the callback and posted to onResponse. Network failures,
 * non-2xx codes and parse errors reach onError on the main thread, each with the request id.
 */
package com.taldadex.sector.networks.okHttp.request;

import com.taldadex.sector.networks.okHttp.OkHttpUtils;
import com.taldadex.sector.networks.okHttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 一次请求：execute() 同步返回响应；execute(Callback) 异步，进度和结果在主线程回调
 */
public class RequestCall {

    private final Request.Builder builder;
    private final RequestBody body;
    private final int id;

    RequestCall(Request.Builder builder, RequestBody body, int id) {
        this.builder = builder;
        this.body = body;
        this.id = id;
    }

    public Response execute() throws IOException {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build()).execute();
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        if (body != null) {
            // The builder's current method is read back, so wrapping the body leaves POST or any
            // other method unchanged.
            builder.method(builder.build().method(), new ProgressBody(body, callback));
        }
        utils.getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply becomes an error before parsing, so parseNetworkResponse
                        // only sees successful responses.
                        throw new IOException("HTTP " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (final Exception e) {
                    // Routing errors through onFailure reuses its main-thread delivery; an
                    // exception that is not an IOException is wrapped as the cause of one.
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                } finally {
                    // The response is closed even after a failure or a throwing parser, which
                    // releases the connection.
                    response.close();
                }
            }
        });
    }

    /** 统计已写出的字节，报告上传进度 */
    private class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback<?> callback;

        ProgressBody(RequestBody delegate, Callback<?> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // total is the wrapped body's length. For an unknown length (-1) or an empty body,
            // progress is reported as 1.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Example: 4096 of 16384 bytes written gives progress 0.25. A report is posted
                    // for every chunk written.
                    final float progress = total > 0 ? written * 1f / total : 1f;
                    OkHttpUtils.getInstance().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.inProgress(progress, total, id);
                        }
                    });
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
