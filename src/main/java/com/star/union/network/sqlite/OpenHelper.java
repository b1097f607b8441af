package com.star.union.network.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 订单校验日志库：建 order_table_v2 表
 */
public class OpenHelper extends SQLiteOpenHelper {

    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps logid growing, so ids of deleted log rows are never reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SQLiteDB.TABLE_ORDER
                + " (logid INTEGER PRIMARY KEY AUTOINCREMENT, create_at INTEGER, log_content TEXT, order_id TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade only reruns the IF NOT EXISTS create, so existing rows survive and a changed
        // column list never reaches an existing table.
        onCreate(db);
    }
}
