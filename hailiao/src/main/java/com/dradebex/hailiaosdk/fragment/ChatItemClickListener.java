/*
 * Opens the chat screen for a tapped recent-chat row, then clears that chat's unread count. It
 * resolves the other party into a Contact and puts it, with the message type, in the intent extras
 * for the CHATFRAGMENT action. The reset count is saved through RecentChatDao.
 */
package com.dradebex.hailiaosdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.constant.ActionParams;
import com.dradebex.hailiaosdk.constant.MsgType;
import com.dradebex.hailiaosdk.dao.ContactDao;
import com.dradebex.hailiaosdk.dao.RecentChatDao;
import com.dradebex.hailiaosdk.entity.Contact;
import com.dradebex.hailiaosdk.entity.RecentChat;

class ChatItemClickListener implements AdapterView.OnItemClickListener {
    final MessageFragment fragment;
    ChatItemClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle bundle=new Bundle();
        //---把用户选择的那条消息的对方的信息传过去---
        RecentChat chat=fragment.chatAdapter.getRecentChat(position);
        Contact contact = null;
        // System chats use the app-wide system contact; other chats look the partner up by the
        // chatTo phone.
        if (chat.getMsgType() == MsgType.MSG_TOSYSTEM) {
            contact = MainApp.getInstance().sysContact;
            bundle.putSerializable("msgType", MsgType.MSG_TOSYSTEM);
        } else {
            contact = ContactDao.getInstance().getContactByPhone(chat.getChatTo());
            if (contact == null) {
                // With no saved contact for that phone, a placeholder is built from the chat's
                // name and number, with the current user's phone as admin and the strange flag
                // set.
                contact = new Contact();
                contact.setAdmin(MainApp.getInstance().getUserphone());
                contact.setName(chat.getName());
                contact.setPhone(chat.getChatTo());
                contact.setStrange(true); //非联系人！
            }
            bundle.putSerializable("msgType", chat.getMsgType());
        }
        bundle.putSerializable("contact",contact);
        Intent intent=new Intent();
        intent.setAction(ActionParams.CHATFRAGMENT);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
        //---把本会话的未读消息数清零---
        chat.setUnReadCount(0);
        RecentChatDao.getInstance().updateRecentChat(chat);
    }
}
