/*
 * Redraws a ChatMessageAdapter whenever any message reaches it, so other threads can post to this
 * handler to trigger a refresh.
 */
package com.dradebex.hailiaosdk.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The adapter's main-thread handler: any message redraws the list.
 */
class ChatMessageHandler extends Handler {
    private final ChatMessageAdapter adapter;

    ChatMessageHandler(ChatMessageAdapter adapter) {
        // Binding to the main looper makes handleMessage run on the UI thread, where
        // notifyDataSetChanged must be called.
        super(Looper.getMainLooper());
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        adapter.notifyDataSetChanged();
    }
}
