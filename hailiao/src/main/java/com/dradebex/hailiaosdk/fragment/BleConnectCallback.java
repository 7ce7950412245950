package com.dradebex.hailiaosdk.fragment;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.dradebexListner.HlConnectCallBack;

/**
 * The outcome of a tap on a terminal: once the link is up the heartbeat starts, whose status
 * query brings the card number, with which the card then logs in (ConnectDeviceFragment); a
 * failed link is reported and the terminal may be tapped again.
 */
class BleConnectCallback implements HlConnectCallBack {
    final DeviceItemClickListener listener;

    BleConnectCallback(DeviceItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConnectSuccess(String message) {
        listener.fragment.progressDialog.cancel();
        listener.fragment.showToast("连接成功");
        listener.fragment.cardLoginPending = true;
        MainApp.getInstance().startHeartBeat();
    }

    @Override
    public void onDisconnect(String message) {
        listener.fragment.showToast("连接已断开");
    }

    @Override
    public void onFailed(String reason) {
        listener.fragment.progressDialog.cancel();
        listener.fragment.showToast(reason);
    }
}
