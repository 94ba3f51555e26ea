package com.rensadex.finance.mxxxx.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in the "htsetting" preferences; a getter and its setter share one key.
 */
public class ActivityChecker {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS);
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static boolean isNightMode(Context context) {
        return prefs(context).getBoolean("night", false);
    }

    public static void setNightMode(Context context, boolean on) {
        put(context, "night", on);
    }

    /** News push, the settings' news_notify switch. */
    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean("news_notify", false);
    }

    public static void setPushEnabled(Context context, boolean on) {
        put(context, "news_notify", on);
    }

    /** The push device token, "" when there is none. */
    public static String getPushToken(Context context) {
        return prefs(context).getString("push_token", "");
    }

    public static void setPushToken(Context context, String token) {
        put(context, "push_token", token);
    }

    public static void saveRegistrationId(Context context, String token) {
        setPushToken(context, token);
    }

    public static void markAgreed(Context context, boolean agreed) {
        put(context, "agreed", agreed);
    }

    /** The avatar's URL, "0" when there is none. */
    public static String getThumbnailId(Context context) {
        return prefs(context).getString("thumbnail_url", "0");
    }

    /** The file the avatar is saved to. */
    public static String getThumbnailUrl(Context context) {
        return prefs(context).getString("thumbnail_path", "");
    }

    /** The quotes' auto refresh: a number of seconds ("10", "5") or "refresh_non_auto". */
    public static String getRefreshInterval(Context context) {
        return prefs(context).getString("refresh_interval", ApiConstants.refreshNonAutoValue);
    }

    public static void setRefreshInterval(Context context, String interval) {
        put(context, "refresh_interval", interval);
    }

    /** The widget refreshes as the quotes do. */
    public static String getWidgetRefresh(Context context) {
        return getRefreshInterval(context);
    }

    /** The widget's last custom.php answer, "" before the first refresh. */
    public static String getWidgetQuotes(Context context) {
        return prefs(context).getString("widget_quotes", "");
    }

    public static void setWidgetQuotes(Context context, String json) {
        put(context, "widget_quotes", json);
    }

    /** The news detail's text size, 0 (smallest) to 4 (largest). */
    public static void saveTextSize(Context context, int size) {
        prefs(context).edit().putInt("text_size", size).commit();
    }

    public static int getTextSize(Context context) {
        return prefs(context).getInt("text_size", 2);
    }

    /** This device's id, under which the alert server keeps its alerts; made on the first call. */
    public static String getUid(Context context) {
        String uid = prefs(context).getString("udid", "");
        if (uid.isEmpty()) {
            uid = java.util.UUID.randomUUID().toString();
            put(context, "udid", uid);
        }
        return uid;
    }
}
