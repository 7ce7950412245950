package com.dradebex.hailiaosdk.thread;

/** Receives an ExecuteTask's result on the callback handler's thread. */
public interface TaskCallback {
    void onResult(Object result);
}
