package com.dradebex.hailiaosdk.fragment;

/**
 * Redraws the chat list after its messages were reloaded.
 */
class MessageUpdatedRunnable extends FkxxRefreshRunnable {
    MessageUpdatedRunnable(ChatFragment fragment) {
        super(fragment);
    }
}
