package com.dradebex.hailiaosdk.dradebexListner;

/** State of the BLE link to the terminal. */
public interface HlConnectCallBack {
    void onConnectSuccess(String message);
    void onDisconnect(String message);
    void onFailed(String reason);
}
