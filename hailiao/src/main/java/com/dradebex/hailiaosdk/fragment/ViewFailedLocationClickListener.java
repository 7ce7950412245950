package com.dradebex.hailiaosdk.fragment;

import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.view.MenuDialog;

/**
 * Shows the position of a message that was not delivered.
 */
class ViewFailedLocationClickListener extends ViewLocationClickListener {
    ViewFailedLocationClickListener(ChatFragment fragment, UserMessage msg, int position, MenuDialog dialog) {
        super(fragment, msg, position, dialog);
    }
}
