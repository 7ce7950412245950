/*
 * Caches one chat row's child views so a recycled row skips the lookups. Each side has its own
 * part, type icon, content and location views, and the status and state views are shared.
 */
package com.dradebex.hailiaosdk.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one chat row, kept in the row's tag.
 */
class MessageViewHolder {
    RelativeLayout rightPart;
    RelativeLayout leftPart;
    RelativeLayout locationLayoutLeft;
    RelativeLayout locationLayoutRight;
    ImageView typeIconLeft;
    ImageView typeIconRight;
    ImageView statusFail;
    ImageView statusSuccess;
    TextView contentLeft;
    TextView contentRight;
    TextView state;
    TextView locationLeft;
    TextView locationRight;
}
