package com.dradebex.hailiaosdk.fragment;

/**
 * Redraws the chat list after older messages were loaded.
 */
class ChatListUpdateRunnable implements Runnable {
    final ChatMessageLoadListener listener;

    ChatListUpdateRunnable(ChatMessageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.messageAdapter.notifyDataSetChanged();
    }
}
