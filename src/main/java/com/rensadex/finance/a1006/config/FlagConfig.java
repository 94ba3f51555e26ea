/*
 * Holds one process-wide flag string in a static field: applyFlag overwrites it and getFlag
 * returns it, empty until first set.
 */
package com.rensadex.finance.a1006.config;

/**
 * The flag ("hq", "flag_yb", ...) whose feed credentials the next UdpManager.start uses.
 */
public class FlagConfig {
    private static String flag = "";

    public static void applyFlag(String value) {
        flag = value;
    }

    public static String getFlag() {
        return flag;
    }
}
