package com.rensadex.finance.app.tools;

import android.content.Context;

import java.security.MessageDigest;

/**
 * Time and request-signature helpers.
 */
public class TimeUtils {

    /**
     * Unix seconds on the server's clock: local time plus the offset AdLoader stored.
     */
    public static String currentUnixTime(Context context) {
        int dif = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS)
                .getInt("unixtimedif", 0);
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
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A value as the servers sign it: without surrounding white space.
     */
    public static String normalize(String value) {
        return value.trim();
    }
}
