package com.dradebex.hailiaosdk.fragment;

import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.view.LoadingDialog;

/**
 * Shows the position of a message that was not delivered.
 */
class ViewFailedLocationClickListener extends ViewLocationClickListener {
    ViewFailedLocationClickListener(ChatFragment fragment, UserMessage msg, int position, LoadingDialog dialog) {
        super(fragment, msg, position, dialog);
    }
}
