/*
 * The Gson target for one quote of the custom list. Every field except decimal keeps the server's
 * text, so no number parsing happens here. Only last, upDown and upDownRate have setters, which
 * lets callers overwrite the changing values of a quote in place. exName is transient, so Gson
 * never reads it from the reply and callers set it themselves.
 */
package com.rensadex.finance.m1010.data;

import com.google.gson.annotations.SerializedName;

/**
 * One quote of the quote server's custom.php list; decimal (0..4) is its number of decimals.
 */
public class Price {
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    /**
     * Parsed as an int; a missing key leaves 0.
     */
    @SerializedName("decimal")
    private int decimal;
    @SerializedName("last")
    private String last;
    @SerializedName("open")
    private String open;
    @SerializedName("high")
    private String high;
    @SerializedName("low")
    private String low;
    /**
     * Read from the key "lastclose" and kept as text.
     */
    @SerializedName("lastclose")
    private String lastClose;
    @SerializedName("updown")
    private String upDown;
    @SerializedName("updownrate")
    private String upDownRate;
    /**
     * The reply's time text exactly as sent; it is not parsed here.
     */
    @SerializedName("time")
    private String quoteTime;
    /**
     * These four are read from their "p_" keys and passed on unchanged.
     */
    @SerializedName("p_start")
    private String start;
    @SerializedName("p_middle")
    private String middle;
    @SerializedName("p_end")
    private String end;
    @SerializedName("p_draw")
    private String draw;
    /**
     * Skipped by Gson and null until setExName is called.
     */
    private transient String exName;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getDecimal() {
        return decimal;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getOpen() {
        return open;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getLastClose() {
        return lastClose;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public void setUpDownRate(String upDownRate) {
        this.upDownRate = upDownRate;
    }

    public String getQuoteTime() {
        return quoteTime;
    }

    public String getStart() {
        return start;
    }

    public String getMiddle() {
        return middle;
    }

    public String getEnd() {
        return end;
    }

    public String getDraw() {
        return draw;
    }

    public String getExName() {
        return exName;
    }

    public void setExName(String exName) {
        this.exName = exName;
    }
}
