/*
 * Opens the SQLite file newsdbmagzine.db at schema version 2 and holds one table, newskeeped,
 * whose rows are keyed by a unique NewsID. Android calls onCreate on first open and onUpgrade when
 * the stored version is lower; the upgrade drops the table with all its rows and rebuilds it
 * through onCreate.
 */
package com.rensadex.finance.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 新闻的sqlite数据库访问类
 * 
 */
public class MagazineDbHelper extends SQLiteOpenHelper{
	
	private static final int DB_VERSION = 2;

	/**
	 * The name, factory and version arguments are ignored; the file name, a null factory and
	 * DB_VERSION are always used.
	 */
	public MagazineDbHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, "newsdbmagzine.db", null, DB_VERSION);
	}
	
	public MagazineDbHelper(Context context) {
		super(context, "newsdbmagzine.db", null, DB_VERSION);
	}

	
	private static final String CREATE_KEEPED_TABLE = "create table newskeeped ("
			+ "_id integer primary key AUTOINCREMENT, "
			+ "NewsID text not null UNIQUE, "
			+ "oid text, "
			+ "pid text, "
			+ "NewsTitle text not null, " +
			"NewsTime text, COLUMN text, FirstColImage text); ";
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_KEEPED_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 版本号改变才调整表结构
		if (newVersion > oldVersion) {
			// Dropping first lets onCreate's plain create table run without clashing with the old
			// table.
			db.execSQL("DROP TABLE IF EXISTS newskeeped");
			onCreate(db);
		}
	}

}
