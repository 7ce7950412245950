/*
 * Acts as the static entry point for HTTP calls. Four public post variants all funnel into one
 * private post, which resolves the URL, makes sure a parameter map exists and passes the request
 * to the IRequest set by init. Transport, cancelling and tag tracking sit behind IRequest, which
 * is held in a single static field shared by every caller, so init must run before any request.
 * Tags given to the tagged variants are the handles later passed to cancelHttp and exist.
 */
package com.taldadex.sector.networks;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求入口
 */
public class QNHttp {

    private static final String TAG = "QNHttp";

    public static final int CODE_OK = 1;

    public static final int conTime = 15000;
    public static final int soTime = 60000;

    public static final String RETURNCODE_OK = "00";
    public static final String RETURNCODE_OK_0 = "0";
    public static final String RETURNCODE_TIME_OUT = "-002";
    public static final String UNABLE_CONTINUE = "20";
    public static final String RETURN_SUCCESS = "returnSuccess";
    public static final String RETURN_ERROR = "returnError";
    public static final String RETURN_EMPTY = "returnEmpty";
    public static final String RETURN_FAILURE = "returnFailure";
    public static final String ERROR_NET = "errorNet";
    public static final String ERROR_ANALYSIS = "errorAnalysis";


    /**
     * Stays null until init runs; a later init replaces it for all subsequent calls.
     */
    private static IRequest iRequest;

    public static void init(IRequest request) {
        iRequest = request;
    }

    public static <T> void post(String url, Map<String, String> params, CommonCallBack<T> callBack) {
        // Untagged and without the session flag.
        post(url, params, callBack, null, false);
    }

    public static <T> void postBySessionId(String url, Map<String, String> params,
                                           CommonCallBack<T> callBack) {
        post(url, params, callBack, null, true);
    }

    public static <T> void postByTag(String url, Map<String, String> params,
                                     CommonCallBack<T> callBack, Object tag) {
        post(url, params, callBack, tag, false);
    }

    public static <T> void postByTagAndSessionId(String url, Map<String, String> params,
                                                 CommonCallBack<T> callBack, Object tag) {
        post(url, params, callBack, tag, true);
    }

    /**
     * When iRequest is null or the URL cannot be built, this logs and returns without touching
     * callBack, so the caller's listener is never called back.
     */
    private static <T> void post(String api, Map<String, String> params, CommonCallBack<T> callBack,
                                 Object tag, boolean isNeedSessionId) {
        if (iRequest != null) {
            String url = "";
            try {
                // A null api makes the StringBuffer constructor throw, which lands in this catch.
                url = createUrl(api, isNeedSessionId);
            } catch (Exception e) {
                Log.e(TAG, "生成url出错！");
                return;
            }
            // Replacing null here guarantees IRequest always receives a map, which getHomeMessage
            // relies on.
            if (params == null) {
                params = new HashMap<>();
            }
            logForRequest(url, params);
            iRequest.post(url, params, callBack, tag);
        } else {
            Log.e(TAG, "请求实例为null");
        }
    }

    /**
     * 一般接口请求
     *
     * @param isNeedSessionId 是否需要添加sessionId（当前未使用）
     * @return url
     */
    private static String createUrl(String api, boolean isNeedSessionId) throws Exception {
        //拼接URL
        StringBuffer sb = new StringBuffer(api);
        // Only relative paths get the base prefix: "/news/queryList" becomes URLs.IP +
        // "/news/queryList". Every URLs constant and any "https" address already starts with
        // "http" and passes through unchanged.
        if (!api.startsWith("http")) {
            sb.insert(0, URLs.IP);
        }
        return sb.toString();
    }

    /**
     * The url is used exactly as given, without createUrl or a tag, and iRequest is dereferenced
     * directly, so init must have run first.
     */
    public static <T> void get(final String url, CommonCallBack<T> callBack) {
        iRequest.get(url, callBack, null);
    }

    /**
     * A null tag or a missing request instance makes this a no-op.
     */
    public static void cancelHttp(Object tag) {
        if (tag != null && iRequest != null) {
            iRequest.cancel(tag);
        }
    }

    /**
     * Reports false whenever there is no tag or no request instance, without asking IRequest.
     */
    public static boolean exist(Object tag) {
        if (tag != null && iRequest != null) {
            return iRequest.exist(tag);
        }
        return false;
    }

    /**
     * 网络请求日志（当前不输出任何内容）
     *
     * @param url    请求路径（不带参数）
     * @param params 参数集合
     */
    public static void logForRequest(String url, Map<String, String> params) {
    }
}
