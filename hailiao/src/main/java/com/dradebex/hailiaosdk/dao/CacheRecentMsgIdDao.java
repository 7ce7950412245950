/*
 * Stores CacheRecentMsgId rows in the database held by MainApp. getInstance creates the one DAO on
 * its first call and checks the table at that point; later calls save, delete or list the rows.
 */
package com.dradebex.hailiaosdk.dao;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.entity.CacheRecentMsgId;

import java.util.List;

public class CacheRecentMsgIdDao {
    private static CacheRecentMsgIdDao cacheRecentMsgIdDao=null;
    public static CacheRecentMsgIdDao getInstance(){
        if(cacheRecentMsgIdDao==null) {
            cacheRecentMsgIdDao = new CacheRecentMsgIdDao();
            MainApp.getInstance().getDb().checkTableExist(CacheRecentMsgId.class);
        }
        return cacheRecentMsgIdDao;
    }
    public void deleteCacheRecentMsgId(CacheRecentMsgId cacheRecentMsgId) {
        MainApp.getInstance().getDb().delete(cacheRecentMsgId);
    }
    public List  getCacheRecentMsgIds() {
        // Only rows whose admin matches the current user phone are returned, highest sendTimeHex
        // first.
        return MainApp.getInstance().getDb().findAllByWhere(CacheRecentMsgId.class, " admin='"+ MainApp.getInstance().getUserphone()+"' order by sendTimeHex desc ");
    }
    public CacheRecentMsgId saveCacheRecentMsgId(CacheRecentMsgId cacheRecentMsgId) {
        MainApp.getInstance().getDb().saveBindId(cacheRecentMsgId);
        return cacheRecentMsgId;
    }
}
