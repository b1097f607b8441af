/*
 * Stores log records (creation time, order id, URL and content) in one SQLite table through a
 * single shared instance. getInstance builds that instance on its first call and opens a writable
 * database through OpenHelper, and the connection is kept in a field. saveLog inserts a row and
 * swallows any failure. The two delete methods remove rows that match an order id or the exact log
 * content and return how many rows went. selectLogs reads back at most one row.
 */
package com.star.union.network.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.star.union.network.entity.response.LogInfo;

public class SQLiteDB {
    public static final String DB_NAME = "Star_order_sqlite_v2";

    public static final String TABLE_ORDER = "order_table_v2";

    public static final int VERSION = 4;

    private static SQLiteDB sqliteDB;

    private SQLiteDatabase db;

    private OpenHelper dbHelper;

    private SQLiteDB(Context context) {
        // These literals equal DB_NAME and VERSION, so a change to either constant must be made
        // here too.
        dbHelper = new OpenHelper(context, "Star_order_sqlite_v2", null, 4);
        db = dbHelper.getWritableDatabase();
    }

    public synchronized static SQLiteDB getInstance(Context context) {
        // Synchronization stops two concurrent first callers from each building an instance; the
        // context passed on any later call is ignored.
        if (null == sqliteDB)
            sqliteDB = new SQLiteDB(context);
        return sqliteDB;
    }

    public void saveLog(long time, String orderId, String url, String logContent) {
        try {
            ContentValues values = new ContentValues();
            values.put("create_at", Long.valueOf(time));
            values.put("log_content", logContent);
            values.put("order_id", orderId);
            values.put("url", url);
            db.insert(TABLE_ORDER, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int deleteByContent(String orderId) {
        // Returns the number of rows deleted, which is 0 when no row has that order id.
        return db.delete(TABLE_ORDER, "order_id=?", new String[]{orderId});
    }

    public int deleteByLogContent(String logContent) {
        return db.delete(TABLE_ORDER, "log_content=?", new String[]{logContent});
    }

    public LogInfo selectLogs(int limit) {
        LogInfo logInfo = new LogInfo();
        // The limit is bound as a string parameter. Only the first returned row is copied, so an
        // empty table returns a fresh LogInfo on which no setter was called.
        Cursor cursor = db.rawQuery("select * from order_table_v2 limit ?", new String[]{limit + ""});
        if (cursor.moveToFirst()) {
            logInfo.setLogId(cursor.getInt(cursor.getColumnIndex("logid")));
            logInfo.setCreate_at(cursor.getLong(cursor.getColumnIndex("create_at")));
            logInfo.setLogContent(cursor.getString(cursor.getColumnIndex("log_content")));
            logInfo.setOrder_id(cursor.getString(cursor.getColumnIndex("order_id")));
            logInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        }
        cursor.close();
        return logInfo;
    }
}
