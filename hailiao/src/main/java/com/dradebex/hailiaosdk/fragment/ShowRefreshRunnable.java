package com.dradebex.hailiaosdk.fragment;

/**
 * Reloads the chat list's messages and redraws it.
 */
class ShowRefreshRunnable extends FkxxRefreshRunnable {
    ShowRefreshRunnable(ChatFragment fragment) {
        super(fragment);
    }
}
