/*
 * Small helpers for the quote screens: whether an activity is on top, the tab title of an exchange
 * key, and display values from unix-second and number texts. The time and number helpers are
 * instance methods, so callers hold an instance; ChartHost keeps one in a static field.
 */
package com.rensadex.finance.app.tools;

import android.app.ActivityManager;
import android.content.Context;

import com.rensadex.finance.price.fragment.PricelistSlidingF;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Quote value helpers handed to the live-quote feed.
 */
public class MarketDataUtils {

    /** Whether the app's most recent task shows the activity className on top. */
    public static boolean isActivityOnTop(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is fetched, and its top activity's class name is
        // compared with className.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return !tasks.isEmpty() && className.equals(tasks.get(0).topActivity.getClassName());
    }

    /** The market tab's title of an exchange key ("WH" gives "外汇"); an unknown key is returned as it is. */
    public static String exchangeName(String exCode) {
        // A new PricelistSlidingF is built and its tabs loaded on every call, only to read the
        // "_key" and "_name" entries of tabList.
        PricelistSlidingF tabs = new PricelistSlidingF();
        tabs.loadMarketTabs();
        for (Map<String, String> tab : tabs.tabList) {
            if (tab.get("_key").equals(exCode)) {
                return tab.get("_name");
            }
        }
        return exCode;
    }

    /** A bar's time (unix seconds) as "yyyy-MM-dd HH:mm". */
    public String formatDate(String time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** A quote's time (unix seconds) as "HH:mm:ss". */
    public String formatTime(String time) {
        return format("HH:mm:ss", time);
    }

    /** The value of a price or volume text, 0 when it is not a number. */
    public float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            // Null, empty and non-numeric text all give 0, so a missing price counts as zero.
            return 0;
        }
    }

    private static String format(String pattern, String time) {
        // The seconds are multiplied by 1000 for Date; a time that is not a number throws
        // NumberFormatException to the caller.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(time) * 1000));
    }
}
