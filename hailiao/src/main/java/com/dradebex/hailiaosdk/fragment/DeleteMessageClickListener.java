/*
 * Deletes one chat message when its menu entry is clicked. If the message is the last row, the
 * recent-chat entry for the contact's phone first takes the previous message's content, or an
 * empty string when it was the only message. Then the message leaves the store and the adapter,
 * the list refreshes and the menu dialog closes.
 */
package com.dradebex.hailiaosdk.fragment;

import android.view.View;

import com.dradebex.hailiaosdk.dao.RecentChatDao;
import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.entity.RecentChat;
import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.view.MenuDialog;

class DeleteMessageClickListener implements View.OnClickListener {
    final int position;
    final UserMessage msg;
    final ChatFragment fragment;
    final MenuDialog dialog;

    DeleteMessageClickListener(ChatFragment chatFragment, int position, UserMessage msg, MenuDialog menuDialog) {
        fragment = chatFragment;
        this.position = position;
        this.msg = msg;
        dialog = menuDialog;
    }

    @Override
    public void onClick(View v) {
        // position + 1 equal to the count means the last row, e.g. position 4 of 5 rows.
        if (position + 1 == fragment.messageAdapter.getCount()) {
            RecentChat rc = RecentChatDao.getInstance().getRencentChatByChatTo(fragment.contact.getPhone());
            if (fragment.messageAdapter.getCount() == 1) {
                rc.setLastContent("");
            } else {
                UserMessage prevMessage = fragment.messageAdapter.getMessage(position - 1);
                rc.setLastContent(prevMessage.getContent());
            }
            RecentChatDao.getInstance().updateRecentChat(rc);
        }
        UserMessageDao.getInstance().deleteUserMessage(msg);
        fragment.messageAdapter.removeMessage(position);
        fragment.messageAdapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
