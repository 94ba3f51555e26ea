/*
 * Opens newsdbotc.db at schema version 5 with the same two tables as NewsDbHelper: newsconfig,
 * seeded here with 13 over-the-counter news categories, and newskeeped. onCreate builds both
 * tables and then seeds newsconfig, using one multi-row insert on API 16 and above or thirteen
 * single inserts below that. onUpgrade drops both tables and calls onCreate, so changes to the
 * category flags and order, and every newskeeped row, are reset.
 */
package com.rensadex.finance.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

/**
 * 场外新闻的sqlite数据库访问类
 */
public class OtcDbHelper extends SQLiteOpenHelper{
	
	/**
	 * Raising this number makes Android run onUpgrade on existing installs, which discards both
	 * tables.
	 */
	private static final int DB_VERSION = 5;

	/**
	 * The name, factory and version arguments are ignored; the file name, a null factory and
	 * DB_VERSION are always used.
	 */
	public OtcDbHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, "newsdbotc.db", null, DB_VERSION);
	}
	
	public OtcDbHelper(Context context) {
		super(context, "newsdbotc.db", null, DB_VERSION);
	}

	/**
	 * _news_type is UNIQUE, so a duplicate category type in the seed raises a constraint error
	 * that onCreate catches.
	 */
	private static final String CREATE_CONFIG_TABLE = "create table newsconfig ("
			+ "_id integer primary key AUTOINCREMENT, "
			+ "_news_type text not null UNIQUE, "
			+ "_name text not null, _ischecked integer, _position integer); ";
	
	private static final String CREATE_KEEPED_TABLE = "create table newskeeped ("
			+ "_id integer primary key AUTOINCREMENT, "
			+ "NewsID text not null UNIQUE, "
			+ "oid text, "
			+ "pid text, "
			+ "NewsTitle text not null, " +
			"NewsTime text, COLUMN text, FirstColImage text); ";
	
	/**
	 * Per-row inserts for API 15 and below; they must list the same rows as INSERT_ALL_SQL. Rows
	 * follow _position, not the numeric suffix, so OTCB_N_2 lands at position 10, after OTCB_N_17
	 * at 9.
	 */
	private static final String INSERT_OTCB_N_9 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_9','大宗商品','1','1');";
	private static final String INSERT_OTCB_N_10 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_10','贵金属','1','2');";
	private static final String INSERT_OTCB_N_11 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_11','文交所','1','3');";
	private static final String INSERT_OTCB_N_12 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_12','产权','1','4');";
	private static final String INSERT_OTCB_N_13 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_13','公共资源','1','5');";
	private static final String INSERT_OTCB_N_14 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_14','航运','1','6');";
	private static final String INSERT_OTCB_N_15 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_15','股权','1','7');";
	private static final String INSERT_OTCB_N_16 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_16','糖酒','1','8');";
	private static final String INSERT_OTCB_N_17 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_17','石油','1','9');";
	private static final String INSERT_OTCB_N_2 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_2','政策','1','10');";
	private static final String INSERT_OTCB_N_20 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_20','公告','1','11');";
	private static final String INSERT_OTCB_N_4 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_4','人物','1','12');";
	private static final String INSERT_OTCB_N_7 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_7','活动','1','13');";

	// 多行VALUES的单条插入语句，旧版本SQLite不支持
	private static final String INSERT_ALL_SQL = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES "
			+ "('OTCB_N_9','大宗商品','1','1'),"
			+ "('OTCB_N_10','贵金属','1','2'),"
			+ "('OTCB_N_11','文交所','1','3'),"
			+ "('OTCB_N_12','产权','1','4'),"
			+ "('OTCB_N_13','公共资源','1','5'),"
			+ "('OTCB_N_14','航运','1','6'),"
			+ "('OTCB_N_15','股权','1','7'),"
			+ "('OTCB_N_16','糖酒','1','8'),"
			+ "('OTCB_N_17','石油','1','9'),"
			+ "('OTCB_N_2','政策','1','10'),"
			+ "('OTCB_N_20','公告','1','11'),"
			+ "('OTCB_N_4','人物','1','12'),"
			+ "('OTCB_N_7','活动','1','13')";
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Table creation sits outside the try, so a failure here propagates out of onCreate and is
		// not swallowed like a seeding error.
		db.execSQL(CREATE_CONFIG_TABLE);
		db.execSQL(CREATE_KEEPED_TABLE);
		try {
			// Only API 16 and above, whose SQLite takes multi-row VALUES, use the single insert,
			// which fails as a whole. The per-row branch keeps the rows inserted before an error.
			if (Build.VERSION.SDK_INT > 15) {
				// A single statement, so on error none of the 13 rows are stored, while the tables
				// created above remain.
				db.execSQL(INSERT_ALL_SQL);
			} else {
				db.execSQL(INSERT_OTCB_N_9);
				db.execSQL(INSERT_OTCB_N_10);
				db.execSQL(INSERT_OTCB_N_11);
				db.execSQL(INSERT_OTCB_N_12);
				db.execSQL(INSERT_OTCB_N_13);
				db.execSQL(INSERT_OTCB_N_14);
				db.execSQL(INSERT_OTCB_N_15);
				db.execSQL(INSERT_OTCB_N_16);
				db.execSQL(INSERT_OTCB_N_17);
				db.execSQL(INSERT_OTCB_N_2);
				db.execSQL(INSERT_OTCB_N_20);
				db.execSQL(INSERT_OTCB_N_4);
				db.execSQL(INSERT_OTCB_N_7);
			}
		}
		catch (Exception e) {
			// Only the stack trace is printed; the database still opens, with an empty or partly
			// seeded newsconfig.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no version check here; SQLiteOpenHelper calls this only when the stored version
		// is below DB_VERSION, so a file at version 4 is wiped and reseeded.
		db.execSQL("DROP TABLE IF EXISTS newsconfig");
		db.execSQL("DROP TABLE IF EXISTS newskeeped");
		onCreate(db);
	}

}
