/*
 * Every request has its url passed through ServerAddress.resolve and carries the caller's tag,
 * then goes to one shared client whose timeouts come from QNHttp. send is the common path: okhttp
 * answers on its own thread, where the body is read and turned into T, and both outcomes are
 * reposted to the main looper. cancel and exist match that tag against the client's queued and
 * running calls.
 */
package com.taldadex.sector.networks;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * IRequest over okhttp: form POSTs and GETs, answered on the main thread; the reply is handed on
 * as the text itself when the callback takes a String, else parsed by Gson into the callback's type.
 */
public class OkHttpRequest implements IRequest {

    /**
     * QNHttp.conTime and soTime are read once, as milliseconds, when this instance is built.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(QNHttp.conTime, TimeUnit.MILLISECONDS)
            .readTimeout(QNHttp.soTime, TimeUnit.MILLISECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    @Override
    public <T> void post(String url, Map<String, String> params, CommonCallBack<T> callBack, Object tag) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is sent as an empty string, e.g. {a=null} posts a=.
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        send(new Request.Builder().url(ServerAddress.resolve(url)).post(body.build()).tag(tag).build(), callBack);
    }

    @Override
    public <T> void get(String url, CommonCallBack<T> callBack, Object tag) {
        send(new Request.Builder().url(ServerAddress.resolve(url)).tag(tag).build(), callBack);
    }

    @Override
    public void cancel(Object tag) {
        // Waiting and in-flight calls are both scanned, and every call with an equal tag is
        // cancelled.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    @Override
    public boolean exist(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) return true;
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) return true;
        }
        return false;
    }

    private <T> void send(Request request, final CommonCallBack<T> callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelling through cancel() also ends here; such failures are dropped rather
                // than sent to onError.
                if (!call.isCanceled()) {
                    fail(callBack, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    // The body is read first so that a non-2xx error carries its text, e.g. HTTP
                    // 500: followed by the body.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + ": " + body);
                    }
                    Type type = resultType(callBack);
                    @SuppressWarnings("unchecked")
                    final T result = type == String.class ? (T) body : gson.<T>fromJson(body, type);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, e);
                } finally {
                    // Closing in finally releases the connection on success, on rejection and on
                    // parse failure.
                    response.close();
                }
            }
        });
    }

    /**
     * Reposting keeps onError on the main thread, the same as onSuccess.
     */
    private void fail(final CommonCallBack<?> callBack, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(e);
            }
        });
    }

    /** The T of the callback's class, as its anonymous subclass gives it. */
    private static Type resultType(CommonCallBack<?> callBack) {
        // A subclass that fixes T, like new CommonCallBack<User>(){}, has a ParameterizedType
        // superclass. A raw subclass falls back to String and gets the text.
        Type type = callBack.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
