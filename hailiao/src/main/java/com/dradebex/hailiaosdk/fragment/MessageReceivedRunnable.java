package com.dradebex.hailiaosdk.fragment;

/**
 * Redraws the chat list after its messages were reloaded.
 */
class MessageReceivedRunnable extends FkxxRefreshRunnable {
    MessageReceivedRunnable(ChatFragment fragment) {
        super(fragment);
    }
}
