/*
 * Serializable bean for one quote row, which parser.JsonParser.toQuote fills with strings already
 * formatted to the row's decimal count. Several named colour setters write the same backing field,
 * so for each shared index the setter called last decides the value. toQuote calls the open, high
 * and low background setters in that order, which leaves getColorIndexB holding the low's
 * comparison. The field1..field7 values are only set from outside and held here.
 */
package com.rensadex.finance.a1006.data;

import java.io.Serializable;

/**
 * One quote: values as display strings, formatted to the quote's decimals. The colour indices
 * (0 up, 1 down, 2 unchanged) say how the last price, the change, the open, high and low compare
 * with the previous close; "up" marks a row that has just changed.
 */
public class PriceData implements Serializable {
    private String code;
    private String name;
    /**
     * Whatever the row sent; toQuote stores even a value outside "0".."4", while it formats that
     * quote with four decimals.
     */
    private String decimal;
    /**
     * Formatted text, not a number: parse it before any arithmetic.
     */
    private String last;
    private String open;
    private String high;
    private String low;
    private String lastClose;
    /**
     * The change as the server sends it, formatted to the quote's decimals; toQuote compares it
     * with 0 to set colorIndexY and colorIndexZ.
     */
    private String updown;
    /**
     * Always two decimals, whatever the quote's own decimal count.
     */
    private String updownRate;
    /** Unix seconds of the quote, "0" when there is none. */
    private String quoteTime = "0";
    private String priceStart;
    private String priceMiddle;
    private String priceEnd;
    private String priceDraw;
    /**
     * toQuote never sets this, so it stays false until a caller marks the row.
     */
    private boolean up;
    /**
     * From last against lastClose: last 1.2510 with close 1.2500 gives 0.
     */
    private int colorIndexX;
    private int colorIndexY;
    private int colorIndexZ;
    /**
     * Written by three setters; it keeps whichever value came last.
     */
    private int colorIndexB;
    private int colorIndexOpen;
    private int colorIndexHigh;
    private int colorIndexLow;
    /**
     * toQuote never sets this; callers fill it.
     */
    private String exchange;
    private String volume;
    /** A stored trading order's fields (RecordParser.parseStoredOrder). */
    private String field1;
    private String field2;
    private String field3;
    private String field4;
    private String field5;
    private String field6;
    private String field7;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDecimal() {
        return decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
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

    public String getLastClose() {
        return lastClose;
    }

    public void setLastClose(String lastClose) {
        this.lastClose = lastClose;
    }

    public String getUpdown() {
        return updown;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    public void setUpdownRate(String updownRate) {
        this.updownRate = updownRate;
    }

    public String getQuoteTime() {
        return quoteTime;
    }

    /**
     * toQuote passes the row's time, or "0" when the row has no time key.
     */
    public void setQuoteTime(String quoteTime) {
        this.quoteTime = quoteTime;
    }

    /** The trading session's start, middle and end labels and its point count, for the chart. */
    public String getPriceStart() {
        return priceStart;
    }

    public void setPriceStart(String priceStart) {
        this.priceStart = priceStart;
    }

    public String getPriceMiddle() {
        return priceMiddle;
    }

    public void setPriceMiddle(String priceMiddle) {
        this.priceMiddle = priceMiddle;
    }

    public String getPriceEnd() {
        return priceEnd;
    }

    public void setPriceEnd(String priceEnd) {
        this.priceEnd = priceEnd;
    }

    public String getPriceDraw() {
        return priceDraw;
    }

    public void setPriceDraw(String priceDraw) {
        this.priceDraw = priceDraw;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    /** The last price's colour. */
    public int getColorIndexX() {
        return colorIndexX;
    }

    public void setColorIndexX(int colorIndexX) {
        this.colorIndexX = colorIndexX;
    }

    /** The change's and the change rate's colour. */
    public int getColorIndexY() {
        return colorIndexY;
    }

    /**
     * Shares colorIndexY with setUpdownRateColor; toQuote passes both the same value, so their
     * order has no effect there.
     */
    public void setUpdownColor(int color) {
        colorIndexY = color;
    }

    public void setUpdownRateColor(int color) {
        colorIndexY = color;
    }

    /** The edge behind a just-changed last price. */
    public int getColorIndexZ() {
        return colorIndexZ;
    }

    /**
     * Shares colorIndexZ with setAverageColor; the later call wins.
     */
    public void setLastCloseColor(int color) {
        colorIndexZ = color;
    }

    public void setAverageColor(int color) {
        colorIndexZ = color;
    }

    /** The row background's colour. */
    public int getColorIndexB() {
        return colorIndexB;
    }

    /**
     * setOpenBgColor, setHighBgColor and setLowBgColor all write colorIndexB. With open above the
     * close and low below it, the index ends as 1, because toQuote sets the low last.
     */
    public void setOpenBgColor(int color) {
        colorIndexB = color;
    }

    public void setHighBgColor(int color) {
        colorIndexB = color;
    }

    public void setLowBgColor(int color) {
        colorIndexB = color;
    }

    public int getColorIndexOpen() {
        return colorIndexOpen;
    }

    /**
     * Unlike the background, open, high and low each keep their own colour index.
     */
    public void setOpenColor(int color) {
        colorIndexOpen = color;
    }

    public int getColorIndexHigh() {
        return colorIndexHigh;
    }

    public void setHighColor(int color) {
        colorIndexHigh = color;
    }

    public int getColorIndexLow() {
        return colorIndexLow;
    }

    public void setLowColor(int color) {
        colorIndexLow = color;
    }

    /** The quote's time: the same value as getQuoteTime(). */
    public String getTime() {
        return quoteTime;
    }

    /** The exchange key ("WH", "WGJS", ...) the quote is listed under. */
    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public void setField3(String field3) {
        this.field3 = field3;
    }

    public void setField4(String field4) {
        this.field4 = field4;
    }

    public void setField5(String field5) {
        this.field5 = field5;
    }

    public void setField6(String field6) {
        this.field6 = field6;
    }

    public void setField7(String field7) {
        this.field7 = field7;
    }
}
