/*
 * Plain holder with public fields and no logic; the thresholds up, down and rate stay as the
 * server's strings.
 */
package com.rensadex.finance.a1006.data;

/**
 * One price alert as the server lists it; a threshold "0" is off.
 */
public class ServerAlertPrice {
    public String excode;
    public String code;
    public String excode_name;
    public String code_name;
    public String up;
    public String down;
    public String rate;
}
