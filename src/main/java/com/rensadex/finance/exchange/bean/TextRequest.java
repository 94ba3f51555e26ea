/*
 * Volley string request that decodes every body as UTF-8 whatever charset the response headers
 * name, while still building its cache entry from those headers.
 */
package com.rensadex.finance.exchange.bean;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

public class TextRequest extends StringRequest {

    public TextRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public TextRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    // Decodes the response body as UTF-8 text
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text = null;
        try {
            text = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this catch is not expected to run; if it
            // did, text would stay null and the listener would receive null.
            e.printStackTrace();
        }

        // Cache metadata such as Cache-Control and ETag comes from the headers, so Volley's cache
        // can serve or revalidate this response.
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }
}
