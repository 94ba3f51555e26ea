package com.rensadex.finance.app.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Quote value helpers handed to the live-quote feed.
 */
public class MarketDataUtils {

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
            return 0;
        }
    }

    private static String format(String pattern, String time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(time) * 1000));
    }
}
