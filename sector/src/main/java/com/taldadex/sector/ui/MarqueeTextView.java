/*
 * Reports itself as always focused, so a marquee-ellipsized TextView keeps scrolling without
 * holding real focus.
 */
package com.taldadex.sector.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：不需要焦点也一直滚动
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
