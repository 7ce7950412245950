/*
 * Posts the given params as a form to the push endpoint through QNHttp. The reply is ignored, and
 * any error only has its stack trace printed.
 */
package com.taldadex.sector.networks;

import java.util.HashMap;

/**
 * 推送设备上报
 */
public class BDHttpRequest {

    public static void pushToServer(HashMap<String, String> params) {
        QNHttp.post(URLs.PUSH_To_SERVER, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }
}
