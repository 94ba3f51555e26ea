/*
 * Bean for one bar, filled by http.JsonParser.parseKLine from a kline.php row. timeLong and the
 * price fields keep the server's strings unchanged, date is derived from timeLong by
 * MarketDataUtils.formatDate, and volume falls back to "0" when the row has none. Callers parse
 * the strings to numbers themselves.
 */
package com.rensadex.finance.a1006.data;

/**
 * One chart bar (K-line or time-share point): values as strings, as the quote server sends them.
 */
public class KData {
    /** Unix seconds of the bar's start. */
    private String timeLong;
    /** The bar's time for display. */
    private String date;
    private String open;
    private String high;
    private String low;
    private String close;
    private String volume;
    /**
     * parseKLine never sets this, so it stays null for bars read from kline.php.
     */
    private String average;

    public String getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(String timeLong) {
        this.timeLong = timeLong;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }
}
