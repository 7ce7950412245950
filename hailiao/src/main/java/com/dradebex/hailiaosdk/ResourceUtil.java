package com.dradebex.hailiaosdk;

import android.content.Context;

/**
 * Looks up the app's resources by type and name, so that the screens need no generated R.
 */
public class ResourceUtil {

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdentifier(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }
}
