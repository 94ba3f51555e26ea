/*
 * Checks connectivity through ConnectivityManager and makes blocking HTTP GETs with
 * HttpURLConnection, turning every failure into an empty string. getServerConfig builds a signed
 * request on top of httpGet, so the caller must run it off the main thread.
 */
package com.rensadex.finance.app.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state and plain HTTP GET.
 */
public class NetUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * The body of a GET as UTF-8 text, or "" when the request fails.
     */
    public String httpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits on connecting and on each read, so a stalled server ends in the
            // catch with "" instead of hanging.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any final status other than 200 gives "" without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server names, and surrounding
            // whitespace is trimmed.
            return out.toString("UTF-8").trim();
        } catch (Exception e) {
            return "";
        } finally {
            if (conn != null) {
                // disconnect runs on every path, including the early "" return and the catch.
                conn.disconnect();
            }
        }
    }

    /**
     * The trading server list (JSON text) for the given server time, or "" when the request fails.
     */
    public String getServerConfig(String time) {
        // The key is the MD5 signature of the very time text sent in the query, so both must come
        // from one value.
        return httpGet("http://data.example/api/16/trade/server.php?time=" + time + "&key="
                + TimeUtils.signKey(time));
    }
}
