/*
 * Plain holder for one fired alert's message, which AlertMessageDao stores in table alert_msg with
 * one column per field.
 */
package com.rensadex.finance.a1006.data;

/**
 * A fired price alert as it was notified: title, text, time and type (0 above, 1 below, 2 change).
 */
public class AlertMsg {
    private String title;
    private String msg;
    private String time;
    /**
     * Kept as text, so the type is a string such as "0", not an int.
     */
    private String alertType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }
}
