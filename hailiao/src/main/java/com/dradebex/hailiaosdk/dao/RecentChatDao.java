/*
 * Keeps RecentChat rows in MainApp's database through one instance that checks the table on its
 * first getInstance call. The list for the current user phone comes back newest lastUpdateTime
 * first. Single chats are found by chatTo, then saved, updated or deleted.
 */
package com.dradebex.hailiaosdk.dao;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.entity.RecentChat;

import java.util.List;

public class RecentChatDao{
    private static RecentChatDao recentChatDao=null;

    public static RecentChatDao getInstance(){
        if(recentChatDao==null) {
            recentChatDao = new RecentChatDao();
            MainApp.getInstance().getDb().checkTableExist(RecentChat.class);
        }
        return recentChatDao;
    }

    // Doubles single quotes so a value cannot break out of its SQL string literal
    private static String escape(String value){
        return value==null ? null : value.replace("'", "''");
    }

    public void deleteRecentChat(RecentChat recentChat) {
        MainApp.getInstance().getDb().delete(recentChat);
    }
    public List  getRecentChats() {

        return MainApp.getInstance().getDb().findAllByWhere(RecentChat.class, " admin='"+ MainApp.getInstance().getUserphone()+"' order by lastUpdateTime desc ");
    }

    public RecentChat getRencentChatByChatTo(String chatTo) {

        // This lookup filters on chatTo only, not on admin, so a row stored under another user
        // phone with the same chatTo can be returned; no match gives null.
        List list= MainApp.getInstance().getDb().findAllByWhere(RecentChat.class, "chatTo='"+escape(chatTo)+"'");
        if(list==null || list.size()==0){
            return null;
        }
        return (RecentChat)list.get(0);
    }

    public RecentChat saveRecentChat(RecentChat recentChat) {
        MainApp.getInstance().getDb().saveBindId(recentChat);
        return recentChat;
    }

    public void updateRecentChat(RecentChat recentChat){
        MainApp.getInstance().getDb().update(recentChat);
    }



}
