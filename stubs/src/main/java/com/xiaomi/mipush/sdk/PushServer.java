// Stand-in for the MiPush push service's side: hands a message to this app's PushMessageReceiver
// as the service would, for a start or a test to push what it likes.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

public final class PushServer {

    private PushServer() {
    }

    /** Delivers content as a pass-through message (passThrough true) or a notification message. */
    public static void push(Context context, String content, boolean passThrough) {
        context.sendBroadcast(new Intent(MiPushClient.ACTION).setPackage(context.getPackageName())
                .putExtra("content", content).putExtra("passThrough", passThrough));
    }
}
