/*
 * Opens newsdb2.db at schema version 6 with two tables: newsconfig, which holds 17 news categories
 * with a display name, a checked flag and a position, and newskeeped, whose rows are keyed by a
 * unique NewsID. onCreate builds both tables and then seeds newsconfig, either with one multi-row
 * insert or with seventeen single inserts depending on the API level. onUpgrade drops and rebuilds
 * both tables whenever the version rises, so any user changes to _ischecked or _position, and
 * every newskeeped row, are reset to the seed state.
 */
package com.rensadex.finance.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

/**
 * 新闻的sqlite数据库访问类
 */
public class NewsDbHelper extends SQLiteOpenHelper{
	
	/**
	 * Raising this number makes Android run onUpgrade on existing installs, which wipes both
	 * tables and reseeds newsconfig.
	 */
	private static final int DB_VERSION = 6;

	/**
	 * The name, factory and version arguments are ignored; the file name, a null factory and
	 * DB_VERSION are always used.
	 */
	public NewsDbHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, "newsdb2.db", null, DB_VERSION);
	}
	
	public NewsDbHelper(Context context) {
		super(context, "newsdb2.db", null, DB_VERSION);
	}

	/**
	 * _news_type is UNIQUE, so inserting a category type that already exists raises a constraint
	 * error; in onCreate that error is caught and printed.
	 */
	private static final String CREATE_CONFIG_TABLE = "create table newsconfig ("
			+ "_id integer primary key AUTOINCREMENT, "
			+ "_news_type text not null UNIQUE, "
			+ "_name text not null, _ischecked integer, _position integer); ";
	
	/**
	 * Same newskeeped schema as in MagazineDbHelper and OtcDbHelper, but each helper writes it to
	 * its own database file.
	 */
	private static final String CREATE_KEEPED_TABLE = "create table newskeeped ("
			+ "_id integer primary key AUTOINCREMENT, "
			+ "NewsID text not null UNIQUE, "
			+ "oid text, "
			+ "pid text, "
			+ "NewsTitle text not null, " +
			"NewsTime text, COLUMN text, FirstColImage text); ";
	
	/**
	 * Per-row inserts for API 15 and below; keep them in step with INSERT_ALL_SQL, which holds the
	 * same 17 rows. _ischecked and _position are written as text, but the integer columns store
	 * them as numbers, so '17' becomes 17.
	 */
	private static final String INSERT_NEWS_YAO_WEN = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_YAO_WEN','要闻','1','1');";
	private static final String INSERT_NEWS_WAI_HUI = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_WAI_HUI','外汇','1','2');";
	private static final String INSERT_NEWS_JIN_YIN = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_JIN_YIN','金银','1','3');";
	private static final String INSERT_NEWS_SHIYOU = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_SHIYOU','石油','1','4');";
	private static final String INSERT_NEWS_SHANG_PIN = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_SHANG_PIN','商品','1','5');";
	private static final String INSERT_NEWS_GU_SHI = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_GU_SHI','股市','1','6');";
	private static final String INSERT_NEWS_ZHAI_SHI = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_ZHAI_SHI','债市','1','7');";
	private static final String INSERT_NEWS_MEI_LIAN_CHU = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_MEI_LIAN_CHU','美联储','1','8');";
	private static final String INSERT_NEWS_YANG_HANG = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_YANG_HANG','央行','1','9');";
	private static final String INSERT_NEWS_MEI_GUO = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_MEI_GUO','美国','1','10');";
	private static final String INSERT_NEWS_ZHONG_GUO = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_ZHONG_GUO','中国','1','11');";
	private static final String INSERT_NEWS_OU_ZHOU = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_OU_ZHOU','欧洲','1','12');";
	private static final String INSERT_NEWS_MEI_ZHOU = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_MEI_ZHOU','美洲','1','13');";
	private static final String INSERT_NEWS_YA_ZHOU = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_YA_ZHOU','亚洲','1','14');";
	private static final String INSERT_NEWS_TRADEREAD = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_TRADEREAD','交易必读','1','15');";
	private static final String INSERT_NEWS_ONEPIC = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_ONEPIC','一张图','1','16');";
	private static final String INSERT_NEWS_JIONGTU = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_JIONGTU','全球囧闻','1','17');";

	// 多行VALUES的单条插入语句，旧版本SQLite不支持
	private static final String INSERT_ALL_SQL = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES "
			+ "('NEWS_YAO_WEN','要闻','1','1'),"
			+ "('NEWS_WAI_HUI','外汇','1','2'),"
			+ "('NEWS_JIN_YIN','金银','1','3'),"
			+ "('NEWS_SHIYOU','石油','1','4'),"
			+ "('NEWS_SHANG_PIN','商品','1','5'),"
			+ "('NEWS_GU_SHI','股市','1','6'),"
			+ "('NEWS_ZHAI_SHI','债市','1','7'),"
			+ "('NEWS_MEI_LIAN_CHU','美联储','1','8'),"
			+ "('NEWS_YANG_HANG','央行','1','9'),"
			+ "('NEWS_MEI_GUO','美国','1','10'),"
			+ "('NEWS_ZHONG_GUO','中国','1','11'),"
			+ "('NEWS_OU_ZHOU','欧洲','1','12'),"
			+ "('NEWS_MEI_ZHOU','美洲','1','13'),"
			+ "('NEWS_YA_ZHOU','亚洲','1','14'),"
			+ "('NEWS_TRADEREAD','交易必读','1','15'),"
			+ "('NEWS_ONEPIC','一张图','1','16'),"
			+ "('NEWS_JIONGTU','全球囧闻','1','17');";
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables are created outside the try, so a failure here propagates out of onCreate
		// instead of being swallowed with the seeding errors.
		db.execSQL(CREATE_CONFIG_TABLE);
		db.execSQL(CREATE_KEEPED_TABLE);
		// SQLiteOpenHelper runs onCreate inside a transaction, so catching seeding errors below
		// lets that transaction commit with the tables present but with none or only some of the
		// seed rows.
		try {
			// API 16 and up, whose SQLite takes multi-row VALUES, run one statement, so a failure
			// rejects all 17 rows. On the per-row path, rows inserted before the failure stay.
			if (Build.VERSION.SDK_INT > 15) {
				// The rows go in with _position 1 to 17 in the listed order, for example
				// NEWS_YAO_WEN at 1, NEWS_MEI_GUO at 10 and NEWS_JIONGTU at 17.
				db.execSQL(INSERT_ALL_SQL);
			} else {
				db.execSQL(INSERT_NEWS_YAO_WEN);
				db.execSQL(INSERT_NEWS_WAI_HUI);
				db.execSQL(INSERT_NEWS_JIN_YIN);
				db.execSQL(INSERT_NEWS_SHIYOU);
				db.execSQL(INSERT_NEWS_SHANG_PIN);
				db.execSQL(INSERT_NEWS_GU_SHI);
				db.execSQL(INSERT_NEWS_ZHAI_SHI);
				db.execSQL(INSERT_NEWS_MEI_LIAN_CHU);
				db.execSQL(INSERT_NEWS_YANG_HANG);
				db.execSQL(INSERT_NEWS_MEI_GUO);
				db.execSQL(INSERT_NEWS_ZHONG_GUO);
				db.execSQL(INSERT_NEWS_OU_ZHOU);
				db.execSQL(INSERT_NEWS_MEI_ZHOU);
				db.execSQL(INSERT_NEWS_YA_ZHOU);
				db.execSQL(INSERT_NEWS_TRADEREAD);
				db.execSQL(INSERT_NEWS_ONEPIC);
				db.execSQL(INSERT_NEWS_JIONGTU);
			}
			
		}
		catch (Exception e) {
			// Only the stack trace is printed; onCreate returns normally and the database opens
			// with whatever rows were inserted.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// When the stored file is at version 5 and DB_VERSION is 6, this branch runs and every
		// user setting in newsconfig is reset.
		if (newVersion > oldVersion) {
			// Both tables are dropped before onCreate, because its create table statements would
			// fail against existing tables.
			db.execSQL("DROP TABLE IF EXISTS newsconfig");
			db.execSQL("DROP TABLE IF EXISTS newskeeped");
			onCreate(db);
		}
	}

}
