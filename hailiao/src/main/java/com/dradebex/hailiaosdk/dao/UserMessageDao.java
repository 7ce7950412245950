package com.dradebex.hailiaosdk.dao;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.entity.RecentChat;
import com.dradebex.hailiaosdk.entity.UserMessage;

import java.util.List;

import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.table.TableInfo;

public class UserMessageDao{
    private static UserMessageDao userMessageDao=null;
    /**
     * Lazily creates the shared instance and checks the UserMessage table only on the first call.
     */
    public static UserMessageDao getInstance(){
        if(userMessageDao==null) {
            userMessageDao = new UserMessageDao();
            MainApp.getInstance().getDb().checkTableExist(UserMessage.class);
        }
        return userMessageDao;
    }

    // Doubles single quotes so a value cannot break out of its SQL string literal
    private static String escape(String value){
        return value==null ? null : value.replace("'", "''");
    }

    public void deleteUserMessage(UserMessage userMessage) {
        MainApp.getInstance().getDb().delete(userMessage);
    }
    /**
     * Deletes every message for that chat under the current user phone. Rows stored for other
     * accounts are kept.
     */
    public void deleteUserMessages(String to) {
        MainApp.getInstance().getDb().deleteByWhere(UserMessage.class,"chatTo='"+escape(to)+"' and admin='"+ MainApp.getInstance().getUserphone()+"'");
    }

    //InMsg

    public UserMessage getInUserMessageByMsgId(int msgId,String chatTo) {
        List list= MainApp.getInstance().getDb().findAllByWhere(UserMessage.class, " ioType='IN' and  msgId="+msgId+" and chatTo='"+escape(chatTo)+"' and admin='"+ MainApp.getInstance().getUserphone()+"' order by createdTime desc ");
        if(list==null || list.size()==0){
            return null;
        }
        return (UserMessage)list.get(0);
    }
    /**
     * Sums unReadCount over the current user phone's RecentChat rows, not UserMessage rows. SQL SUM
     * over no rows gives NULL, which is returned as 0.
     */
    public int getNewMsgCount() {
        DbModel dbModel= MainApp.getInstance().getDb().findDbModelBySQL("select sum(unReadCount) count from "+ TableInfo.get(RecentChat.class).getTableName()+" where admin = '"+ MainApp.getInstance().getUserphone()+"'");
        return (dbModel.get("count")==null ? 0 :dbModel.getInt("count"));
    }
    //OutMsg
    public UserMessage getOutUserMessageByMsgId(int msgId) {
        List list= MainApp.getInstance().getDb().findAllByWhere(UserMessage.class, " ioType='OUT' and  msgId="+msgId+" and admin='"+ MainApp.getInstance().getUserphone()+"' order by createdTime desc ");
        if(list==null || list.size()==0){
            return null;
        }
        return (UserMessage)list.get(0);
    }

    /**
     * Only outgoing messages of the current account match, so the id of an incoming message yields
     * null.
     */
    public UserMessage getUserMessageById(long  id) {
        List list= MainApp.getInstance().getDb().findAllByWhere(UserMessage.class, " ioType='OUT'  and id="+id+" and admin='"+ MainApp.getInstance().getUserphone()+"'");
        if(list==null || list.size()==0){
            return null;
        }

        return (UserMessage)list.get(0);
    }

    /**
     * Newest outgoing message still in QUEUE status for this account, or null when nothing is
     * queued.
     */
    public UserMessage getUserMessageRecentSent() {
        List list= MainApp.getInstance().getDb().findAllByWhere(UserMessage.class, " ioType='OUT' and dataStatusType='QUEUE'  and admin='"+ MainApp.getInstance().getUserphone()+"' order by createdTime desc ");
        if(list==null || list.size()==0){
            return null;
        }

        return (UserMessage)list.get(0);
    }


    /**
     * page is passed to findAllByWhere unchanged. Rows are limited to this chat and the current
     * user phone.
     */
    public List  getUserMessages(int page, String chatTo) {

        return MainApp.getInstance().getDb().findAllByWhere(UserMessage.class, " chatTo='"+escape(chatTo)+"' and admin='"+ MainApp.getInstance().getUserphone()+"'",page);
    }
    public UserMessage saveUserMessage(UserMessage userMessage) {
        MainApp.getInstance().getDb().saveBindId(userMessage);
        return userMessage;
    }

    public void updateUserMessage(UserMessage userMessage){
        MainApp.getInstance().getDb().update(userMessage);
    }



}
