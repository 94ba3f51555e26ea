/*
 * Reads and writes table alert_msg through its own AlertDatabase helper, which creates the table
 * if it is missing. The field db is set only by open(), so insert and queryAll throw before it is
 * called.
 */
package com.rensadex.finance.a1006.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensadex.finance.a1006.data.AlertMsg;

import java.util.ArrayList;

/**
 * The fired alerts' messages, in AlertDatabase's table alert_msg. Call open() before the other
 * calls and close() after them.
 */
public class AlertMessageDao {
    private final AlertDatabase helper;
    private SQLiteDatabase db;

    public AlertMessageDao(Context context) {
        helper = new AlertDatabase(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    /**
     * Closing the helper also closes db; call open() again before reuse.
     */
    public void close() {
        helper.close();
    }

    public void insert(AlertMsg msg) {
        ContentValues values = new ContentValues();
        values.put("title", msg.getTitle());
        values.put("msg", msg.getMsg());
        values.put("time", msg.getTime());
        values.put("alert_type", msg.getAlertType());
        // _id is autoincrement, so later inserts get higher ids, and queryAll sorts by that.
        db.insert("alert_msg", null, values);
    }

    /** The messages, newest first. */
    public ArrayList<AlertMsg> queryAll() {
        ArrayList<AlertMsg> messages = new ArrayList<AlertMsg>();
        // Only title and msg are read, so time and alertType stay null on the returned messages.
        Cursor cursor = db.query("alert_msg", new String[]{"title", "msg"}, null, null, null, null, "_id desc");
        while (cursor.moveToNext()) {
            AlertMsg msg = new AlertMsg();
            msg.setTitle(cursor.getString(0));
            msg.setMsg(cursor.getString(1));
            messages.add(msg);
        }
        cursor.close();
        return messages;
    }
}
