/*
 * Serializable holder for one alert setting, which AlertDatabase writes and reads field by field,
 * one alert column per field in the same order. Each threshold is a string with its own boolean,
 * so a threshold can keep its value while switched off.
 */
package com.rensadex.finance.a1006.data;

import java.io.Serializable;

/**
 * One price alert of a quote: the exchange key and code, the name "exchange name-code name", the
 * decimals, and the three thresholds (above, below, change in percent), each with its on/off state.
 */
public class AlertPrice implements Serializable {
    private String key;
    private String code;
    private String name;
    /**
     * The decimal count as text, stored in the df column.
     */
    private String df;
    /**
     * Kept as entered; the matching state flag, not this text, says whether the threshold is on.
     */
    private String alertAbove;
    private String alertBelow;
    /**
     * Percent, so "1.5" stands for a 1.5% change.
     */
    private String alertChange100;
    /**
     * Stored as 1 or 0 in above_state; AlertDatabase.queryAll reads only 1 as true.
     */
    private boolean aboveState;
    private boolean belowState;
    private boolean change100State;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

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

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public String getAlertAbove() {
        return alertAbove;
    }

    public void setAlertAbove(String alertAbove) {
        this.alertAbove = alertAbove;
    }

    public String getAlertBelow() {
        return alertBelow;
    }

    public void setAlertBelow(String alertBelow) {
        this.alertBelow = alertBelow;
    }

    public String getAlertChange100() {
        return alertChange100;
    }

    public void setAlertChange100(String alertChange100) {
        this.alertChange100 = alertChange100;
    }

    public boolean isAboveState() {
        return aboveState;
    }

    public void setAboveState(boolean aboveState) {
        this.aboveState = aboveState;
    }

    public boolean isBelowState() {
        return belowState;
    }

    public void setBelowState(boolean belowState) {
        this.belowState = belowState;
    }

    public boolean isChange100State() {
        return change100State;
    }

    public void setChange100State(boolean change100State) {
        this.change100State = change100State;
    }
}
