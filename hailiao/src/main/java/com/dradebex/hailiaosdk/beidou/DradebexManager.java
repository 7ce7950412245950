/*
 * A single shared instance that passes connect requests on to BeidouHandler's singleton, with the
 * address, name, password and callback unchanged.
 */
package com.dradebex.hailiaosdk.beidou;

import com.dradebex.hailiaosdk.dradebexListner.HlConnectCallBack;

/** The screens' entry to the SDK; the work is BeidouHandler's. */
public class DradebexManager {
    private static final DradebexManager INSTANCE = new DradebexManager();

    public static DradebexManager getDradebexManager() {
        return INSTANCE;
    }

    public void connectBle(String address, String name, String password, HlConnectCallBack callback) {
        BeidouHandler.getInstance().connect(address, name, password, callback);
    }
}
