/*
 * Keeps one SQLite table that maps a string cacheId to a text content, so data can be cached by
 * key. getInstance lazily creates one shared helper, and every data method works through that
 * static instance rather than this, so getInstance must run before any of them. The table is
 * created on first open, and version 1 has no upgrade steps. insertCache adds a new key,
 * updateCache rewrites an existing one, and isExist tells the caller which of the two applies.
 */
package com.dalvotra.portal.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvotra.portal.common.entity.Cache;

import java.util.ArrayList;
import java.util.List;

public class CacheDB  extends SQLiteOpenHelper {

    public static CacheDB mCacheDB;
    public static final int SQLDB_VERSION = 1;

    private static final String MY_Cache = "Cache";
    private static final String cacheId = "cacheId";
    private static final String content = "content";

    /**
     * The first call builds the helper; later calls return the same object and ignore their
     * context.
     */
    public static CacheDB getInstance(Context context){
        if(mCacheDB==null){
            mCacheDB=new CacheDB(context);
        }
        return mCacheDB;

    }

    public CacheDB(Context context) {
        super(context, MY_Cache, null, SQLDB_VERSION);
    }

    public CacheDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
                     int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // cacheId is the primary key, so at most one row exists per id.
        String createCache = "create table IF NOT EXISTS "+ MY_Cache +" ("+ cacheId +" varchar(255) primary key,"+ content +" varchar(4000))";
        db.execSQL(createCache);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    };

    /**
     * 添加缓存信息
     * @param mCache 缓存对象
     * */
    public boolean insertCache(Cache mCache) {
        SQLiteDatabase db = mCacheDB.getWritableDatabase();

        ContentValues cv = new ContentValues();// ContentValues一般用于插入新数据和更新数据
        cv.put(cacheId,mCache.getCacheId());
        cv.put(content,mCache.getContent());

        // insert returns the new row id, or -1 on failure such as a duplicate cacheId, so a
        // repeated key yields false instead of replacing the row.
        long flag = db.insert(MY_Cache, null, cv);
        db.close();

        return flag>0? true:false;
    }

    /**
     * 更新缓存
     * @param mCache 缓存信息对象
     */

    public boolean updateCache(Cache mCache) {
        SQLiteDatabase db = mCacheDB.getWritableDatabase();

        ContentValues cv = new ContentValues();// ContentValues一般用于插入新数据和更新数据
        cv.put(cacheId,mCache.getCacheId());
        cv.put(content,mCache.getContent());

        // update returns the number of rows changed; an unknown key gives 0, so the method returns
        // false and inserts nothing.
        long flag = db.update(MY_Cache, cv, cacheId + "=?", new String[] { mCache.getCacheId() });

        return flag>0? true:false;
    }


    /**
     * 查询缓存
     * @param mCacheId 缓存id
     */
    public Cache queryOneCache(String mCacheId) {
        SQLiteDatabase db = mCacheDB.getWritableDatabase();
        Cache cache=null;
        List<Cache> caches=new ArrayList<Cache>();

        Cursor cursor=db.query(MY_Cache, new String[]{cacheId,content}, cacheId+"= ?", new String[]{mCacheId}, null, null, null);
        // The primary key allows at most one match, so the loop builds a one-element list and
        // returns its first entry; with no match the result is null.
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                Cache row=new Cache();
                row.setCacheId(cursor.getString(0));
                row.setContent(cursor.getString(1));
                caches.add(row);
                cursor.moveToNext();
            }
            db.close();
            cache= caches.get(0);
        }
        cursor.close();
        return cache;
    }

    public boolean deleteCache() {
        SQLiteDatabase db = mCacheDB.getWritableDatabase();
        // A null where clause removes every row; the method returns true only if at least one row
        // was deleted.
        int deleted=db.delete(MY_Cache, null, null);
        db.close();
        return deleted>0?true:false;
    }

    /**
     * 校验对应缓存是否存在
     * @param mCacheId 缓存id
     */

    public boolean isExist(String mCacheId) {
        // Only the count of matching rows matters here; the content column is selected but not
        // read.
        SQLiteDatabase db = mCacheDB.getWritableDatabase();
        Cursor cursor = db.query(MY_Cache, new String[] { cacheId, content },cacheId + "= ?", new String[] { mCacheId }, null,
                null, null);
        if (cursor.getCount() > 0) { // 存在
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }




}
