package com.elvator.chat.sdk.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.elvator.chat.sdk.entity.Message

/**
 * The messages seen on this device: seq, conversation and type of each.
 */
class IMDataBase private constructor(private val app: Context) :
    SQLiteOpenHelper(app, "star_chat_im.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // seq is the key, so a message saved again replaces its row.
        db.execSQL("CREATE TABLE message (seq TEXT PRIMARY KEY, chat_id TEXT, msg_type INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun saveMessages(list: List<Message>) {
        // Each insert commits on its own, outside any transaction.
        val db = writableDatabase
        for (msg in list) {
            val values = ContentValues()
            values.put("seq", msg.seq?.toString())
            values.put("chat_id", msg.chatId)
            values.put("msg_type", msg.msg_type)
            // REPLACE keeps one row per seq; the last save wins.
            db.insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /** The type of the message with that seq (in that conversation when chatId is given), or -1 if unknown. */
    fun queryByMessageMsgType(seq: String, chatId: String?): Int {
        // Without chatId, a seq from any conversation matches.
        val selection = if (chatId == null) "seq = ?" else "seq = ? AND chat_id = ?"
        val args = if (chatId == null) arrayOf(seq) else arrayOf(seq, chatId)
        readableDatabase.query("message", arrayOf("msg_type"), selection, args, null, null, null).use {
            // Only the first matching row is read.
            return if (it.moveToFirst()) it.getInt(0) else -1
        }
    }

    companion object {
        private var instance: IMDataBase? = null

        /**
         * Synchronized so two threads cannot build two helpers at once.
         */
        @Synchronized
        fun getInstance(context: Context?): IMDataBase {
            // context must not be null.
            val app = context!!.applicationContext
            // A different application context builds a new helper in place of the kept one.
            return instance?.takeIf { it.app === app } ?: IMDataBase(app).also { instance = it }
        }
    }
}
