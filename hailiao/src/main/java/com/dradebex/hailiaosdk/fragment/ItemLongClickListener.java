/*
 * Opens a confirm dialog for the pressed recent chat. Its delete button removes the chat through
 * RecentChatDao and reloads the list.
 */
package com.dradebex.hailiaosdk.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dradebex.hailiaosdk.dao.RecentChatDao;
import com.dradebex.hailiaosdk.entity.RecentChat;
import com.dradebex.hailiaosdk.view.ConfirmDialog;

/**
 * A long press on a recent chat asks whether to remove it from the list; its messages stay.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageFragment fragment;

    ItemLongClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The chat is taken from the adapter when the item is pressed and captured for the delete
        // button.
        final RecentChat chat = fragment.chatAdapter.getRecentChat(position);
        // Kept on the fragment so that the confirm handler can close it.
        fragment.dialog = new ConfirmDialog(fragment.getActivity(), "删除与" + chat.getName() + "的会话？", "取消", "删除");
        fragment.dialog.show();
        fragment.dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecentChatDao.getInstance().deleteRecentChat(chat);
                fragment.dialog.cancel();
                // Reloads from the DAO rather than removing the row from the adapter.
                fragment.loadRecentChats();
            }
        });
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
