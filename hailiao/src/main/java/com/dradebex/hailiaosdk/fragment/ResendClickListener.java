/*
 * Built for one message row, it closes the menu it came from and asks the adapter to resend that
 * message at that list position.
 */
package com.dradebex.hailiaosdk.fragment;

import android.view.View;

import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.view.MenuDialog;

/**
 * Sends an undelivered message again through the adapter's resend.
 */
class ResendClickListener implements View.OnClickListener {
    final ChatFragment fragment;
    final UserMessage msg;
    final int position;
    final MenuDialog dialog;

    ResendClickListener(ChatFragment fragment, UserMessage msg, int position, MenuDialog dialog) {
        this.fragment = fragment;
        this.msg = msg;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closing first means the menu is gone before any resend work begins.
        dialog.cancel();
        fragment.messageAdapter.resend(msg, position);
    }
}
