package com.dradebex.hailiaosdk.fragment;

/**
 * Redraws the chat list after its messages were reloaded and scrolls to the newest one.
 */
class FkxxRefreshRunnable implements Runnable {
    final ChatFragment fragment;

    FkxxRefreshRunnable(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.messageAdapter.notifyDataSetChanged();
        fragment.chatListView.setSelection(fragment.messageAdapter.getCount());
    }
}
