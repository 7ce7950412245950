package com.dradebex.hailiaosdk.fragment;

/**
 * Reloads the chat list's messages and redraws it.
 */
class MessageReceivedRunnable extends FkxxRefreshRunnable {
    MessageReceivedRunnable(ChatFragment fragment) {
        super(fragment);
    }
}
