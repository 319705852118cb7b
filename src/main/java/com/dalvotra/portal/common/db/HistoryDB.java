/*
 * Stores browsing history records in one SQLite table keyed by historyId, with each row also
 * carrying a userId and a browseDate. getInstance lazily builds one shared helper, and each data
 * method works through that static instance. insertHistory and updateHistory write the same twelve
 * columns from a History object. queryHistory returns one user's rows newest first, and the delete
 * methods remove either one record or all of a user's records. isExist lets a caller choose
 * between inserting and updating for a given id.
 */
package com.dalvotra.portal.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvotra.portal.common.entity.History;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史数据库
 *
 * */
public class HistoryDB extends SQLiteOpenHelper {

    public static HistoryDB mHistoryDB;
    public static final int SQLDB_VERSION = 1;

    private static final String MY_History = "History";
    private static final String historyId = "historyId";
    private static final String contentType = "contentType";
    private static final String contentId = "contentId";
    private static final String title = "title";
    private static final String summary = "summary";
    private static final String picture01HttpUrl = "picture01HttpUrl";
    private static final String duration="duration";
    private static final String browseTime="browseTime";
    private static final String type="type";
    private static final String pictureCount="pictureCount";
    private static final String browseDate="browseDate";
    private static final String userId="userId";
    private static final String isSelect="isSelect";

    /**
     * The first call builds the helper; later calls return the same object and ignore their
     * context.
     */
    public static HistoryDB getInstance(Context context){
        if(mHistoryDB==null){
            mHistoryDB=new HistoryDB(context);
        }
        return mHistoryDB;

    }

    public HistoryDB(Context context) {
        super(context, MY_History, null, SQLDB_VERSION);
    }

    public HistoryDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
                int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // historyId is the primary key, so each id has at most one row.
        String createDB = "create table IF NOT EXISTS "+ MY_History +" ("+ historyId +" varchar(255) primary key,"+ contentType +" int,"+ contentId +" long,"+ title +" varchar(255),"+ summary +
                " varchar(1000),"+ picture01HttpUrl +" varchar(500),"+ duration +" archar(255),"+ browseTime +" varchar(255),"+ type +" int,"+ pictureCount +" int,"+ browseDate +" long,"+ userId +" long)";
        db.execSQL(createDB);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    };

    /**
     * 添加浏览记录
     * @param mHistory 浏览记录对象
     * */
    public boolean insertHistory(History mHistory) {
        SQLiteDatabase db = mHistoryDB.getWritableDatabase();

        ContentValues cv = new ContentValues();// ContentValues一般用于插入新数据和更新数据
        cv.put(historyId,mHistory.getHistoryId());
        cv.put(contentType,mHistory.getContentType());
        cv.put(contentId,mHistory.getContentId());
        cv.put(title,mHistory.getTitle());
        cv.put(summary,mHistory.getSummary());
        cv.put(picture01HttpUrl,mHistory.getPicture01HttpUrl());
        cv.put(duration,mHistory.getDuration());
        cv.put(browseTime,mHistory.getBrowseTime());
        cv.put(type,mHistory.getType());
        cv.put(pictureCount,mHistory.getPictureCount());
        cv.put(browseDate,mHistory.getBrowseDate());
        cv.put(userId,mHistory.getUserId());

        // A duplicate historyId makes insert return -1, so the method returns false and the
        // existing row is kept.
        long flag = db.insert(MY_History, null, cv);
        db.close();

        return flag>0? true:false;
    }

    /**
     * 更新浏览记录对象
     * @param mHistory 浏览记录对象
     */

    public boolean updateHistory(History mHistory) {
        SQLiteDatabase db = mHistoryDB.getWritableDatabase();

        ContentValues cv = new ContentValues();// ContentValues一般用于插入新数据和更新数据
        cv.put(historyId,mHistory.getHistoryId());
        cv.put(contentType,mHistory.getContentType());
        cv.put(contentId,mHistory.getContentId());
        cv.put(title,mHistory.getTitle());
        cv.put(summary,mHistory.getSummary());
        cv.put(picture01HttpUrl,mHistory.getPicture01HttpUrl());
        cv.put(duration,mHistory.getDuration());
        cv.put(browseTime,mHistory.getBrowseTime());
        cv.put(type,mHistory.getType());
        cv.put(pictureCount,mHistory.getPictureCount());
        cv.put(browseDate,mHistory.getBrowseDate());
        cv.put(userId,mHistory.getUserId());

        // The historyId in the values equals the where argument, so the key itself never changes;
        // zero matched rows gives false.
        long flag = db.update(MY_History, cv, historyId + "=?", new String[] { mHistory.getHistoryId() });

        return flag > 0 ? true : false;
    }


    /**
     * 查询用户浏览记录
     */
    public List<History> queryHistory(String mUserId) {
        SQLiteDatabase db = mHistoryDB.getWritableDatabase();
        List<History> hos=new ArrayList<>();
        // Rows are filtered by userId and sorted by browseDate descending, so the newest visit
        // comes first. The cursor indices 0 to 11 below follow this projection's order; for
        // example, index 10 is browseDate.
        Cursor cursor=db.query(MY_History, new String[]{historyId,contentType,contentId,title,summary,picture01HttpUrl,duration,browseTime,type,pictureCount,browseDate,
                userId}, userId+"= ?", new String[]{mUserId}, null, null, browseDate+" desc",null);
        try{
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    History ho = new History();
                    ho.setHistoryId(cursor.getString(0));
                    ho.setContentType(cursor.getInt(1));
                    ho.setContentId(cursor.getLong(2));
                    ho.setTitle(cursor.getString(3));
                    ho.setSummary(cursor.getString(4));
                    ho.setPicture01HttpUrl(cursor.getString(5));
                    ho.setDuration(cursor.getString(6));
                    ho.setBrowseTime(cursor.getString(7));
                    ho.setType(cursor.getInt(8));
                    ho.setPictureCount(cursor.getInt(9));
                    ho.setBrowseDate(cursor.getLong(10));
                    ho.setUserId(cursor.getLong(11));
                    hos.add(ho);
                    cursor.moveToNext();
                }
                // The list is returned from inside the try block, but finally still closes the
                // cursor and the database before the caller receives it.
                return hos;
            }
        } catch (Exception e){

        } finally {
            cursor.close();
            db.close();
        }
        // Reached when the user has no rows or when reading a row throws, so callers get null
        // rather than an empty list.
        return null;
    }

    /**
     * 根据浏览记录ID删除
     * @param HistoryId 浏览记录ID
     */
    public boolean deleteHistoryByHistoryId(String HistoryId) {
        SQLiteDatabase db = mHistoryDB.getWritableDatabase();

        // Removes at most one row, since historyId is the primary key.
        int fd=db.delete(MY_History, historyId + "=?", new String[] { HistoryId });
        db.close();
        return fd>0?true:false;
    }

    /**
     * 根据用户删除所有记录
     * @param UserId 用户ID
     */
    public boolean deleteHistoryByUserId(String UserId) {
        SQLiteDatabase db = mHistoryDB.getWritableDatabase();

        // Removes every record of the user at once; returns false when the user had none.
        int fd=db.delete(MY_History, userId + "=?", new String[] { UserId });
        db.close();
        return fd>0?true:false;
    }

    /**
     * 校验对应浏览记录是否存在
     * @param mHistoryId 浏览记录ID
     */

    public boolean isExist(String mHistoryId) {
        SQLiteDatabase db = mHistoryDB.getWritableDatabase();
        // All twelve columns are fetched, but only the row count is used.
        Cursor cursor = db.query(MY_History, new String[] { historyId, contentType,contentId,title,summary,picture01HttpUrl,duration,browseTime,type,pictureCount,browseDate,
                userId }, historyId + "= ?", new String[] { mHistoryId }, null,
                null, null);
        if (cursor.getCount() > 0) { // 存在
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }
}
