package com.rensadex.finance.a1006.data;

/**
 * The quote server and its credentials for a feed flag ("hq", "flag_yb", "" for the default); all
 * flags use the same server here.
 */
public class ApiUrls {

    /** The quote server's base URL, ending with "/". */
    public static String getBaseUrl(String flag) {
        return "http://market.example/";
    }

    public static String getUdpToken(String flag) {
        return "YOUR_UDP_TOKEN";
    }

    public static String getUdpKey(String flag) {
        return "YOUR_UDP_KEY";
    }
}
