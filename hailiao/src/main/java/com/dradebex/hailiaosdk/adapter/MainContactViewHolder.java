package com.dradebex.hailiaosdk.adapter;

import android.widget.ImageView;

/**
 * A contact row with the icon of the fixed team entry.
 */
class MainContactViewHolder extends ContactViewHolder {
    ImageView icon;
}
