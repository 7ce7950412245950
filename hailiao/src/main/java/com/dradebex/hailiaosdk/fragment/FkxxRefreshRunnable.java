package com.dradebex.hailiaosdk.fragment;

/**
 * Reloads the chat list's messages, redraws it and scrolls to the newest one.
 */
class FkxxRefreshRunnable implements Runnable {
    final ChatFragment fragment;

    FkxxRefreshRunnable(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadMessages();
        fragment.messageAdapter.notifyDataSetChanged();
        fragment.chatListView.setSelection(fragment.messageAdapter.getCount());
    }
}
