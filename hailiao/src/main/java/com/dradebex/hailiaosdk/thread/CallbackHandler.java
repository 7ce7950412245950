/*
 * Unpacks the [callback, result] array that ExecuteTask.run posts and calls onResult on this
 * handler's thread.
 */
package com.dradebex.hailiaosdk.thread;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        Object objs[] = (Object[]) msg.obj;
        TaskCallback callback = (TaskCallback) objs[0];
        callback.onResult(objs[1]);
    }
}
