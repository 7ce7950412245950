/*
 * Menu action for one message row: a click closes the menu, then shows the message's stored
 * coordinates in a toast, each converted by Utils.toDms.
 */
package com.dradebex.hailiaosdk.fragment;

import android.view.View;

import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.util.Utils;
import com.dradebex.hailiaosdk.view.MenuDialog;

/**
 * Shows the position that was sent with a message.
 */
class ViewLocationClickListener implements View.OnClickListener {
    final ChatFragment fragment;
    final UserMessage msg;
    final int position;
    final MenuDialog dialog;

    ViewLocationClickListener(ChatFragment fragment, UserMessage msg, int position, MenuDialog dialog) {
        this.fragment = fragment;
        this.msg = msg;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // Longitude is printed before latitude, each with its own label in the toast text.
        fragment.showToast("位置:经度:" + Utils.toDms(msg.getLongitude()) + "  纬度:" + Utils.toDms(msg.getLatitude()));
    }
}
