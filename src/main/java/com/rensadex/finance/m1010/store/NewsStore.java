/*
 * Wraps one SQLiteOpenHelper, chosen by oid in the constructor, and runs every read and write
 * synchronously on the calling thread. The kept-news methods share table newskeeped and match rows
 * by NewsID. getConfigs and saveConfigs share newsconfig, where _ischecked separates shown from
 * hidden channels and _position orders both. Every query closes its cursor before returning.
 */
package com.rensadex.finance.m1010.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rensadex.finance.m1010.data.NewsConfig;
import com.rensadex.finance.m1010.data.NewsModel;
import com.rensadex.finance.m1010.data.NewsResponse.News;
import com.rensadex.finance.news.db.MagazineDbHelper;
import com.rensadex.finance.news.db.NewsDbHelper;
import com.rensadex.finance.news.db.OtcDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The kept news (table newskeeped) and the channels (table newsconfig) of one news source: oid
 * "101" is the OTC database, the house's news ("1", "201", or none) the news database, any other
 * oid (a feed's organisation) the magazine database, which keeps articles only.
 */
public class NewsStore {
    private final SQLiteOpenHelper helper;

    public NewsStore(Context context, String oid) {
        // Examples: "101" opens the OTC database; null, "1" or "201" opens the news database; "5"
        // opens the magazine database.
        if ("101".equals(oid)) {
            helper = new OtcDbHelper(context);
        } else if (oid == null || "1".equals(oid) || "201".equals(oid)) {
            helper = new NewsDbHelper(context);
        } else {
            helper = new MagazineDbHelper(context);
        }
    }

    /** The kept news, the latest kept first. */
    public List<News> getKeptNews() {
        List<News> list = new ArrayList<News>();
        // Sorted by descending _id, so the row with the highest _id comes first.
        Cursor c = helper.getReadableDatabase().query("newskeeped",
                new String[]{"NewsID", "NewsTitle", "NewsTime", "FirstColImage", "COLUMN", "oid"},
                null, null, null, null, "_id DESC");
        while (c.moveToNext()) {
            News news = new News();
            news.setNewsID(c.getString(0));
            news.setNewsTitle(c.getString(1));
            news.setNewsTime(c.getString(2));
            // A null image becomes "", matching the News defaults; the other columns are copied as
            // they are, null included.
            news.setFirstColImage(c.getString(3) == null ? "" : c.getString(3));
            news.setNewsColumn(c.getString(4));
            news.setOid(c.getString(5));
            list.add(news);
        }
        c.close();
        return list;
    }

    /** The shown (checked) or the hidden channels, in position order. */
    public List<NewsConfig> getConfigs(boolean checked) {
        List<NewsConfig> list = new ArrayList<NewsConfig>();
        Cursor c = helper.getReadableDatabase().query("newsconfig", new String[]{"_news_type", "_name"},
                "_ischecked = ?", new String[]{checked ? "1" : "0"}, null, null, "_position");
        while (c.moveToNext()) {
            list.add(new NewsConfig(c.getString(0), c.getString(1)));
        }
        c.close();
        return list;
    }

    /** Stores the shown channels, then the hidden ones, with their positions in that order. */
    public void saveConfigs(List<NewsConfig> shown, List<NewsConfig> hidden) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // If any update throws, endTransaction runs without setTransactionSuccessful and rolls
        // every change back, so no partial order is stored.
        db.beginTransaction();
        try {
            // One loop covers both lists. Example: shown [A, B] and hidden [C] give A position 1
            // shown, B position 2 shown and C position 3 hidden.
            for (int i = 0; i < shown.size() + hidden.size(); i++) {
                boolean checked = i < shown.size();
                NewsConfig config = checked ? shown.get(i) : hidden.get(i - shown.size());
                ContentValues values = new ContentValues();
                values.put("_ischecked", checked ? 1 : 0);
                values.put("_position", i + 1);
                // Only updates rows: a type not already in newsconfig changes nothing, and rows in
                // neither list keep their old values.
                db.update("newsconfig", values, "_news_type = ?", new String[]{config.getNews_type()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Keeps the article; one already kept stays as it is. */
    public void add(NewsModel news) {
        ContentValues values = new ContentValues();
        values.put("NewsID", news.getNews_id());
        values.put("oid", news.getOid());
        values.put("pid", news.getPid());
        values.put("NewsTitle", news.getNews_title());
        values.put("NewsTime", news.getNews_time());
        values.put("COLUMN", news.getNews_column());
        values.put("FirstColImage", news.getNews_image());
        // CONFLICT_IGNORE silently drops a row that breaks a unique constraint of the table; which
        // columns are unique is set by the helper's schema.
        helper.getWritableDatabase().insertWithOnConflict("newskeeped", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Removes every row with that NewsID.
     */
    public void delete(String nid) {
        helper.getWritableDatabase().delete("newskeeped", "NewsID = ?", new String[]{nid});
    }

    public boolean isKept(String nid) {
        Cursor c = helper.getReadableDatabase().query("newskeeped", new String[]{"NewsID"}, "NewsID = ?",
                new String[]{nid}, null, null, null);
        // Any matching row counts, whatever its other columns hold.
        boolean kept = c.getCount() > 0;
        c.close();
        return kept;
    }
}
