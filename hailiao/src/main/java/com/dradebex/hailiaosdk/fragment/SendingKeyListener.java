package com.dradebex.hailiaosdk.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the "waiting for delivery" dialog closes it; the message stays queued.
 */
class SendingKeyListener implements DialogInterface.OnKeyListener {
    final NewMessageFragment fragment;

    SendingKeyListener(NewMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.cancel();
            return true;
        }
        return false;
    }
}
