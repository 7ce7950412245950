package com.dradebex.hailiaosdk.fragment;

/**
 * Redraws the chat list after its messages were reloaded.
 */
class ShowRefreshRunnable extends FkxxRefreshRunnable {
    ShowRefreshRunnable(ChatFragment fragment) {
        super(fragment);
    }
}
