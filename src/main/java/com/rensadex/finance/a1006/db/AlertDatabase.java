/*
 * SQLite helper for alertprice.db, version 1, which creates both the alert and alert_msg tables on
 * first use. The alert methods work through the field db, which only open() assigns. Rows map to
 * AlertPrice through values() and queryAll, and both depend on the column order set in onCreate.
 */
package com.rensadex.finance.a1006.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rensadex.finance.a1006.data.AlertPrice;

import java.util.ArrayList;

/**
 * The price alerts kept on the device (table alert, one row a quote code), which the background
 * check reads, and the fired alerts' messages (table alert_msg, see AlertMessageDao). Call open()
 * before the other calls and close() after them.
 */
public class AlertDatabase extends SQLiteOpenHelper {
    /**
     * Null until open(), so an alert method called earlier throws NullPointerException.
     */
    private SQLiteDatabase db;

    public AlertDatabase(Context context) {
        super(context, "alertprice.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // queryAll reads columns by position, key at 0 through change100_state at 9, so this order
        // must match it.
        db.execSQL("create table alert (key text, code text, name text, df text, above text, below text,"
                + " change100 text, above_state integer, below_state integer, change100_state integer)");
        db.execSQL("create table alert_msg (_id integer primary key autoincrement, title text, msg text,"
                + " time text, alert_type text)");
    }

    /**
     * Empty, so a higher version number in the constructor would keep the existing tables and rows
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    /**
     * Matches on code alone, so a code stored under any exchange key counts as present.
     */
    public boolean exists(String code) {
        Cursor cursor = db.query("alert", null, "code=?", new String[]{code}, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Adds a row without checking for an existing one; inserting a code twice leaves two rows, and
     * queryAll returns both.
     */
    public void insert(AlertPrice alert) {
        db.insert("alert", null, values(alert));
    }

    /**
     * Rewrites every column of every row with that code, including key, because values() fills
     * them all.
     */
    public void update(String code, AlertPrice alert) {
        db.update("alert", values(alert), "code=?", new String[]{code});
    }

    /**
     * Needs both key and code, while exists and update match on code alone.
     */
    public void delete(String key, String code) {
        db.delete("alert", "key=? and code=?", new String[]{key, code});
    }

    public void clearAll() {
        db.delete("alert", null, null);
    }

    public ArrayList<AlertPrice> queryAll() {
        ArrayList<AlertPrice> alerts = new ArrayList<AlertPrice>();
        Cursor cursor = db.query("alert", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            AlertPrice alert = new AlertPrice();
            alert.setKey(cursor.getString(0));
            alert.setCode(cursor.getString(1));
            alert.setName(cursor.getString(2));
            alert.setDf(cursor.getString(3));
            alert.setAlertAbove(cursor.getString(4));
            alert.setAlertBelow(cursor.getString(5));
            alert.setAlertChange100(cursor.getString(6));
            // Only 1 reads as true, which matches the 1 or 0 that values() writes.
            alert.setAboveState(cursor.getInt(7) == 1);
            alert.setBelowState(cursor.getInt(8) == 1);
            alert.setChange100State(cursor.getInt(9) == 1);
            alerts.add(alert);
        }
        cursor.close();
        return alerts;
    }

    /**
     * SQLite has no boolean type, so the three states are stored as 1 or 0.
     */
    private static ContentValues values(AlertPrice alert) {
        ContentValues values = new ContentValues();
        values.put("key", alert.getKey());
        values.put("code", alert.getCode());
        values.put("name", alert.getName());
        values.put("df", alert.getDf());
        values.put("above", alert.getAlertAbove());
        values.put("below", alert.getAlertBelow());
        values.put("change100", alert.getAlertChange100());
        values.put("above_state", alert.isAboveState() ? 1 : 0);
        values.put("below_state", alert.isBelowState() ? 1 : 0);
        values.put("change100_state", alert.isChange100State() ? 1 : 0);
        return values;
    }
}
