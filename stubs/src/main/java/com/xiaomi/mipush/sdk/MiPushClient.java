// Stand-in for the Xiaomi MiPush client SDK (a vendor jar no registry here serves; the push
// service itself is not rebuilt). Registration gives this install a local id and tells the app's
// PushMessageReceiver the result by a broadcast, as the service would; nothing is pushed.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static final String PREFS = "mipush_stand_in";

    private MiPushClient() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The id this install got from registerPush, or null before it registered. */
    public static String getRegId(Context context) {
        return prefs(context).getString("regId", null);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = getRegId(context);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            prefs(context).edit().putString("regId", regId).apply();
        }
        deliver(context, COMMAND_REGISTER, regId);
    }

    public static void setAlias(Context context, String alias, String category) {
        prefs(context).edit().putString("alias", alias).apply();
        deliver(context, COMMAND_SET_ALIAS, alias);
    }

    private static void deliver(Context context, String command, String argument) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra("command", command).putExtra("argument", argument);
        context.sendBroadcast(intent);
    }
}
