package com.dradebex.hailiaosdk;

import android.content.Context;

/**
 * The same lookup as ResourceUtil, under the name the signal tasks use.
 */
public class ResUtil {

    public static int getResId(Context context, String type, String name) {
        return ResourceUtil.getResourceId(context, type, name);
    }
}
