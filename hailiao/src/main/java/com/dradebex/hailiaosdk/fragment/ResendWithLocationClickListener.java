package com.dradebex.hailiaosdk.fragment;

import android.view.View;

import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.view.MenuDialog;

/**
 * Sends an undelivered message with its position again; a newer position, when there is one,
 * replaces the old.
 */
class ResendWithLocationClickListener extends ResendClickListener {

    ResendWithLocationClickListener(ChatFragment fragment, UserMessage msg, int position, MenuDialog dialog) {
        super(fragment, msg, position, dialog);
    }

    @Override
    public void onClick(View v) {
        if (fragment.lastLocation != null) {
            msg.setLatitude(fragment.lastLocation.getLatitude());
            msg.setLongitude(fragment.lastLocation.getLongitude());
            UserMessageDao.getInstance().updateUserMessage(msg);
        }
        super.onClick(v);
    }
}
