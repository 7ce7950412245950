/*
 * Loads older chat history on request by raising the fragment's message limit by 50, reloading,
 * posting a list refresh to the UI thread and ending the list's loading state. It then scrolls
 * back to the message that was first before the load.
 */
package com.dradebex.hailiaosdk.fragment;

import com.dradebex.hailiaosdk.view.LoadCallback;

class ChatMessageLoadListener implements LoadCallback {
    final ChatFragment fragment;

    ChatMessageLoadListener(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void onLoad() {
        // An empty adapter stores -1, which makes the scroll-back search below skip.
        if (fragment.messageAdapter.getCount() > 0)
            fragment.lastMsgId = fragment.messageAdapter.getItemId(0);
        else
            fragment.lastMsgId = -1l;
        fragment.msgLimit += 50;
        fragment.reloadMessages();
        fragment.getActivity().runOnUiThread(new ChatListUpdateRunnable(this));
        fragment.chatListView.onLoadComplete();
        if (fragment.lastMsgId > -1) {
            for (int i = 0; i < fragment.messageAdapter.getCount(); i++)
                if (fragment.messageAdapter.getItemId(i) == fragment.lastMsgId) {
                    fragment.chatListView.setSelection(i);
                    break;
                }
        }
    }
}
