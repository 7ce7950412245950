package com.dradebex.hailiaosdk.fragment;

import com.dradebex.hailiaosdk.util.LogUtil;

/** The protocol log: raw position frames and the terminal's debug text, kept for a log screen. */
public class LogFragment {
    static final StringBuffer rawData = new StringBuffer();
    static final StringBuffer debugText = new StringBuffer();

    public static void appendRawData(String text) {
        rawData.append(text);
        LogUtil.debug("LogFragment", text);
    }

    public static void appendDebugText(String text) {
        debugText.append(text);
        LogUtil.debug("LogFragment", text);
    }
}
