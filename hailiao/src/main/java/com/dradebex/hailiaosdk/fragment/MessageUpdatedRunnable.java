package com.dradebex.hailiaosdk.fragment;

/**
 * Reloads the chat list's messages and redraws it.
 */
class MessageUpdatedRunnable extends FkxxRefreshRunnable {
    MessageUpdatedRunnable(ChatFragment fragment) {
        super(fragment);
    }
}
