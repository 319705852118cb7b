/*
 * Keeps each user's search history as tag strings in one SQLite table, ordered by a time-based
 * numeric key. insertSearchTag assigns that key and stores the tag together with the user id.
 * querySearchTag returns a user's tags newest first, either all of them or at most five. The
 * delete methods remove all of a user's tags, or only the rows holding one tag. getInstance builds
 * one shared helper, and each data method uses that static instance.
 */
package com.dalvotra.portal.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 搜索标签数据库
 *
 * */
public class SearchTagDB extends SQLiteOpenHelper {

    public static SearchTagDB mSearchTagDB;
    public static final int SQLDB_VERSION = 1;

    private static final String MY_SearchTag = "SearchTag";
    private static final String SearchTagId = "SearchTagId";
    private static final String searchTag = "SearchTag";
    private static final String userId = "userId";
    /**
     * Holds the last key handed out in this process. It starts at 0, so the first insert after
     * start-up takes the clock value.
     */
    private static long lastSearchTagId;

    /**
     * The first call builds the helper; later calls return the same object and ignore their
     * context.
     */
    public static SearchTagDB getInstance(Context context){
        if(mSearchTagDB==null){
            mSearchTagDB=new SearchTagDB(context);
        }
        return mSearchTagDB;

    }

    public SearchTagDB(Context context) {
        super(context, MY_SearchTag, null, SQLDB_VERSION);
    }

    public SearchTagDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
                int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // SearchTagId is the primary key, so the same tag for the same user can be stored several
        // times under different keys.
        String createCache = "create table IF NOT EXISTS "+ MY_SearchTag +" ("+ SearchTagId +" long primary key,"+ searchTag +" varchar(200),"+ userId +" varchar(200))";
        db.execSQL(createCache);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    };

    /**
     * 添加搜索标签
     * @param mTag 搜索标签
     * @param uId 用户ID
     * */
    public boolean insertSearchTag(String mTag,String uId) {
        SQLiteDatabase db = mSearchTagDB.getWritableDatabase();

        ContentValues cv = new ContentValues();// ContentValues一般用于插入新数据和更新数据
        // The key is the current time in milliseconds, or one past the last key when two inserts
        // fall within the same millisecond, so that both are kept in insertion order.
        lastSearchTagId = Math.max(new Date().getTime(), lastSearchTagId + 1);
        cv.put(SearchTagId,lastSearchTagId);
        cv.put(searchTag,mTag);
        cv.put(userId,uId);

        long flag = db.insert(MY_SearchTag, null, cv);
        db.close();

        // insert returns -1 on failure, which makes the method return false.
        return flag>0? true:false;
    }

    /**
     * 查询用户搜索标签
     */
    public List<String> querySearchTag(String mUserId,boolean isAll) {
        SQLiteDatabase db = mSearchTagDB.getWritableDatabase();
        List<String> sts=new ArrayList<String>();
        // Sorting by SearchTagId descending puts the newest tag first, because keys grow with
        // insert time.
        Cursor cursor = db.query(MY_SearchTag,
                new String[]{SearchTagId, searchTag,
                        userId}, userId + "= ?", new String[]{mUserId}, null, null, SearchTagId + " desc", null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (isAll) {

                    while (!cursor.isAfterLast()) {
                        String st = cursor.getString(1);
                        sts.add(st);
                        cursor.moveToNext();
                    }
                } else {
                    // With isAll false the loop stops after the fifth tag; for example, seven
                    // stored tags yield the five newest.
                    boolean isFullOfFive = false;
                    while (!cursor.isAfterLast() && !isFullOfFive) {
                        String st = cursor.getString(1);
                        sts.add(st);
                        if (sts.size() == 5) {
                            isFullOfFive = true;
                        }
                        cursor.moveToNext();
                    }
                }
                return sts;
            }
        } catch (Exception e){
            // On a read error the method returns an empty list.
            return new ArrayList<>();
        } finally {
            cursor.close();
            db.close();
        }
        // Also empty when the user has no tags; every return in this method gives a list, never
        // null.
        return new ArrayList<>();
    }

    /**
     * 根据用户删除所有搜索标签
     * @param UserId 用户ID
     */
    public boolean deleteSearchTagByUserId(String UserId) {
        SQLiteDatabase db = mSearchTagDB.getWritableDatabase();

        int fd=db.delete(MY_SearchTag, userId + "=?", new String[] { UserId });
        db.close();
        return fd>0?true:false;
    }

    /**
     * 根据搜索标签 删除搜索标签
     * @param UserId 用户ID
     */
    public boolean deleteSearchTagBySearchTag(String UserId,String SearchTag) {
        SQLiteDatabase db = mSearchTagDB.getWritableDatabase();

        // Removes all of the user's rows holding exactly this tag, so duplicate entries of it are
        // deleted together; returns false when none matched.
        int fd=db.delete(MY_SearchTag, userId + "=? and "+searchTag+"=?", new String[] { UserId,SearchTag });
        db.close();
        return fd>0?true:false;
    }
}
