package com.star.sdk.data.sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** 建立 SQLiteDB 读写的四张表 */
class OpenHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) :
    SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(db: SQLiteDatabase) {
        // General events: uid is the bean's local id and data is the event JSON.
        db.execSQL("CREATE TABLE IF NOT EXISTS ${SQLiteDB.TABLE_NAME} (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, data TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS ${SQLiteDB.TABLE_USER_EVENT} (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, data TEXT)")
        // Touch rows keep clickRnk and eventConfigId, so uploads and deletes can target one
        // identity and a rank range.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ${SQLiteDB.TABLE_NAME_SCREEN_TOUCH} (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "uid TEXT, data TEXT, clickRnk INTEGER, eventConfigId TEXT)"
        )
        // One row per event and identity key, so the counters survive restarts.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ${SQLiteDB.TABLE_NAME_EVENT_CONFIG} (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "eventConfigId TEXT, uid TEXT, event TEXT, status INTEGER, interval INTEGER, collectionLimit INTEGER, " +
                    "starDate INTEGER, clickRnk INTEGER, totalClickRnk INTEGER)"
        )
    }

    /**
     * A version bump leaves the existing tables and rows as they are.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
