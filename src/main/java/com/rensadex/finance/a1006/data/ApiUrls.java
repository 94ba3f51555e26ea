/*
 * Static lookups for the quote server's address and its UDP token and key. Each takes a flag but
 * returns the same constant for every flag, so any flag, including empty, works.
 */
package com.rensadex.finance.a1006.data;

/**
 * The quote server and its credentials per flag ("hq", "flag_yb", "" for the default); every flag
 * is served by the same quote server.
 */
public class ApiUrls {

    /** Ends with "/", so that an endpoint such as "list.php" is appended. */
    public static String getBaseUrl(String flag) {
        return "http://quote.example/";
    }

    public static String getUdpToken(String flag) {
        return "YOUR_UDP_TOKEN";
    }

    public static String getUdpKey(String flag) {
        return "YOUR_UDP_KEY";
    }

    /** The gold analysts' trading record page (the live page's "交易记录"). */
    public static String getGoldExpertResult() {
        return "http://app.example/page/expert_result.html";
    }
}
