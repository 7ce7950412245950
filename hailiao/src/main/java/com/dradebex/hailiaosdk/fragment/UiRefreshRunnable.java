package com.dradebex.hailiaosdk.fragment;

/**
 * Redraws the recent chats after they were reloaded.
 */
class UiRefreshRunnable implements Runnable {
    final MessageFragment fragment;

    UiRefreshRunnable(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.chatAdapter.notifyDataSetChanged();
    }
}
