/*
 * Derives the server's unix time from a stored clock offset and builds lower-case MD5 request
 * signatures from time texts. It also formats unix-second texts as dates or as relative news
 * times. The signature helpers hash the text exactly as given, so a caller must sign the same text
 * it sends. normalize exists so that sent and signed times agree.
 */
package com.rensadex.finance.app.tools;

import android.content.Context;

import com.rensadex.finance.a1001.advertkeys.AdKeys;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time and request-signature helpers.
 */
public class TimeUtils {

    /**
     * Unix seconds on the server's clock: local time plus the offset AdLoader stored.
     */
    public static String currentUnixTime(Context context) {
        // MODE_MULTI_PROCESS re-reads the preferences file, so an offset written by another
        // process is seen; with none stored the offset is 0 and local time is used.
        int dif = context.getSharedPreferences(AdKeys.PREFS_NAME, Context.MODE_MULTI_PROCESS)
                .getInt("unixtimedif", 0);
        // Example: local seconds t with unixtimedif -30 give the text of t - 30.
        return String.valueOf(System.currentTimeMillis() / 1000 + dif);
    }

    /**
     * The request signature: lower-case hex MD5 of the UTF-8 text.
     */
    public static String signKey(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest(text.getBytes("UTF-8"))) {
                // & 0xff turns the signed byte into 0 to 255 and %02x pads it: byte -1 becomes
                // "ff", byte 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this point is not expected to
            // be reached; if it is, the error surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The time as it goes into a request signature (surrounding blanks dropped).
     */
    public static String normalize(String time) {
        return time.trim();
    }

    /**
     * A news time (unix seconds) told against base, the server's time: "刚刚", "5分钟前", "3小时前",
     * or from a day on its date "MM-dd HH:mm". A time that is not a number is returned as it is.
     */
    public static String relativeTimeWithBase(String base, String time) {
        try {
            long seconds = Long.parseLong(time.trim());
            // Example: base "10000" and time "9700" give a diff of 300, so "5分钟前"; a diff of 7200
            // gives "2小时前". A time after base gives a negative diff and so "刚刚".
            long diff = Long.parseLong(base.trim()) - seconds;
            if (diff < 60) {
                return "刚刚";
            } else if (diff < 3600) {
                return diff / 60 + "分钟前";
            } else if (diff < 86400) {
                return diff / 3600 + "小时前";
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
        } catch (Exception e) {
            return time;
        }
    }

    /** A unix time in seconds in the given date pattern, local time ("MM/dd HH:mm:ss"). */
    public static String formatUnixTime(String time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(time.trim()) * 1000));
    }

    /** A quote's time (unix seconds) as "MM-dd HH:mm", local time. */
    public static String formatShortTime(String time) {
        return formatUnixTime(time, "MM-dd HH:mm");
    }

    /** The last six characters of the text (all of it when shorter). */
    public static String lastSixChars(String text) {
        // Math.max keeps the start at 0 for shorter text, so "abc" stays "abc"; null throws.
        return text.substring(Math.max(0, text.length() - 6));
    }

    /** The request signature of the time followed by the suffix (an id the request names). */
    public static String signKeyWithSuffix(String time, String suffix) {
        return signKey(time + suffix);
    }
}
