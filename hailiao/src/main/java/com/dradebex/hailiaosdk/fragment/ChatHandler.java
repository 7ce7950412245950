package com.dradebex.hailiaosdk.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradebex.hailiaosdk.util.Utils;

/**
 * ChatFragment's main-thread handler. Message 0, sent when a new position arrives, shows it on the
 * location box and closes the "getting position" dialog.
 */
class ChatHandler extends Handler {
    final ChatFragment fragment;

    ChatHandler(ChatFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && fragment.locationCheck != null) {
            fragment.locationCheck.setText("位置(E" + Utils.toDms(fragment.lastLocation.getLongitude())
                    + ",N" + Utils.toDms(fragment.lastLocation.getLatitude()) + ")");
            if (fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismiss();
            }
        }
    }
}
