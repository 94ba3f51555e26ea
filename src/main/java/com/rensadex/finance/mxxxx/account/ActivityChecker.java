/*
 * Reads and writes the app's settings in the htsetting preferences, and reads the signed-in user's
 * values from zxklogin_config, which this class never writes. Every write is committed
 * synchronously. Several public methods are aliases on one key: setDeviceToken, setPushToken and
 * saveRegistrationId all write push_token. getThumbnailUrl returns the same file path as
 * getAvatarPath. A setter and its getter can have unrelated names, such as setLiveEnabled and
 * isLiveSelfRefresh, so always match them by key.
 */
package com.rensadex.finance.mxxxx.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.f.a.d_2;
import com.rensadex.finance.app.tools.FileHelper;

/**
 * The user's settings, kept in the "htsetting" preferences; a getter and its setter share one key.
 */
public class ActivityChecker {

    /**
     * MODE_MULTI_PROCESS is passed on every call, so each access goes through the same
     * multi-process preferences file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS);
    }

    /** The signed-in user's preferences, written at login. */
    private static SharedPreferences login(Context context) {
        return context.getSharedPreferences("zxklogin_config", Context.MODE_MULTI_PROCESS);
    }

    /**
     * commit writes to disk before returning, so the calling thread waits for it; the result of
     * commit is not checked.
     */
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

    /**
     * Stores the registration id under push_token, the same value getPushToken and getDeviceToken
     * return.
     */
    public static void saveRegistrationId(Context context, String token) {
        setPushToken(context, token);
    }

    /**
     * Writes "agreed" in htsetting; this class has no getter for it.
     */
    public static void markAgreed(Context context, boolean agreed) {
        put(context, "agreed", agreed);
    }

    /** The signed-in user's avatar URL (zxklogin_config's "image"), "0" when there is none. */
    public static String getThumbnailId(Context context) {
        String image = login(context).getString("image", "");
        // An empty or missing image becomes "0", so callers never receive an empty string from
        // here.
        return image.isEmpty() ? "0" : image;
    }

    /** The file the avatar is saved to. */
    public static String getThumbnailUrl(Context context) {
        // Returns a local file path, the same one as getAvatarPath, not a network address.
        return getAvatarPath(context);
    }

    /** The quotes' auto refresh: a number of seconds ("10", "5") or "refresh_non_auto". */
    public static String getRefreshInterval(Context context) {
        // When no interval is stored, the default is ApiConstants.refreshNonAutoValue.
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
        // Written directly, since the put helpers take only boolean and String values.
        prefs(context).edit().putInt("text_size", size).commit();
    }

    public static int getTextSize(Context context) {
        // Defaults to 2, the middle of the 0 to 4 range.
        return prefs(context).getInt("text_size", 2);
    }

    /** The settings' news push switch: the same setting as isPushEnabled. */
    public static boolean isNewsNotifyEnabled(Context context) {
        return isPushEnabled(context);
    }

    /**
     * Reads the same push_token key as getPushToken.
     */
    public static String getDeviceToken(Context context) {
        return getPushToken(context);
    }

    public static void setDeviceToken(Context context, String token) {
        setPushToken(context, token);
    }

    /** Live news: M1005LiveS polls the newest item while this is on. */
    public static boolean isLiveSelfRefresh(Context context) {
        return prefs(context).getBoolean("live_selffresh", false);
    }

    /**
     * Writes live_selffresh, the key isLiveSelfRefresh reads.
     */
    public static void setLiveEnabled(Context context, boolean on) {
        put(context, "live_selffresh", on);
    }

    /** Live news: the newest item stays in the status bar. */
    public static boolean isLiveStatusBarRefresh(Context context) {
        return prefs(context).getBoolean("live_statebarfresh", false);
    }

    public static void setLiveStatusBarRefresh(Context context, boolean on) {
        put(context, "live_statebarfresh", on);
    }

    /** Live news alert "high": the notification rings (getNotificationSound). */
    public static boolean isLiveStateHigh(Context context) {
        return prefs(context).getBoolean("live_statehigh", false);
    }

    public static void setLiveStateHigh(Context context, boolean on) {
        put(context, "live_statehigh", on);
    }

    /** Live news alert "mid": the notification vibrates. */
    public static boolean isLiveStateMid(Context context) {
        return prefs(context).getBoolean("live_statemid", false);
    }

    /**
     * Writes live_statemid, the key isLiveStateMid reads.
     */
    public static void setVibrateEnabled(Context context, boolean on) {
        put(context, "live_statemid", on);
    }

    /** Live news alert "low": a silent notification. */
    public static boolean isLiveStateLow(Context context) {
        return prefs(context).getBoolean("live_statelow", false);
    }

    /**
     * Writes live_statelow, the key isLiveStateLow reads.
     */
    public static void setNotifyEnabled(Context context, boolean on) {
        put(context, "live_statelow", on);
    }

    /** Live news: no ring and no vibration from 22:00 to 8:00. */
    public static boolean isLiveSilentNight(Context context) {
        return prefs(context).getBoolean("live_slientnight", false);
    }

    public static void setLiveSilentNight(Context context, boolean on) {
        put(context, "live_slientnight", on);
    }

    /** The title of the live news ringtone picked in the settings. */
    public static String getRingtoneName(Context context) {
        // Falls back to a fixed Chinese title when none has been stored.
        return prefs(context).getString("ringtone_title", "默认铃声");
    }

    /**
     * Writes ringtone_title, the key getRingtoneName reads.
     */
    public static void setRingtoneTitle(Context context, String title) {
        put(context, "ringtone_title", title);
    }

    /** The live news ringtone's Uri, "" for the default sound. */
    public static String getNotificationSound(Context context) {
        return prefs(context).getString("ringtone_uri", "");
    }

    /**
     * Writes ringtone_uri, the key getNotificationSound reads.
     */
    public static void setRingtoneUri(Context context, String uri) {
        put(context, "ringtone_uri", uri);
    }

    /** The file the camera writes the avatar photo to. */
    public static String getAvatarPath(Context context) {
        return FileHelper.getStorageDir(context) + "/avatar_photo.jpg";
    }

    /** The file of the cropped avatar that is uploaded. */
    public static String getAvatarName(Context context) {
        return FileHelper.getStorageDir(context) + "/avatar.jpg";
    }

    /** The signed-in user's id (zxklogin_config), "" when signed out. */
    public static String getUserId(Context context) {
        return login(context).getString("userid", "");
    }

    /** The signed-in user's credential: the server's MD5 of the password (zxklogin_config). */
    public static String getToken(Context context) {
        return login(context).getString("md5pswd", "");
    }

    /** This device's id, under which the alert server keeps its alerts; made on the first call. */
    public static String getUid(Context context) {
        String uid = prefs(context).getString("udid", "");
        // On the first call a random UUID is made and stored, and later calls return that stored
        // text, a 36-character string with hyphens.
        if (uid.isEmpty()) {
            uid = java.util.UUID.randomUUID().toString();
            put(context, "udid", uid);
        }
        return uid;
    }

    /** Puts the screen under the kept day/night skin; register also signs it up for skin changes. */
    public static void check(Activity activity, boolean register) {
        if (register) {
            // When register is set, d_2.a().b receives the activity before the mode is applied.
            d_2.a().b(activity);
        }
        // Always passes exactly "night" or "day", chosen from the stored night flag, which
        // defaults to day.
        d_2.a().a(isNightMode(activity) ? "night" : "day");
    }
}
