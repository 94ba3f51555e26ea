package com.rensadex.finance.exchange.bean;

import com.a.a.a.aa;
import com.a.a.a.i;
import com.a.a.l;
import com.a.a.s;

import java.io.UnsupportedEncodingException;

/**
 * Hands the body to its listener as a String, so each listener parses the JSON itself.
 */
public class TextRequest extends aa {

    public TextRequest(int method, String url, s.b_2<String> listener, s.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    public TextRequest(String url, s.b_2<String> listener, s.a_2 errorListener) {
        super(url, listener, errorListener);
    }

    // Decodes the response body as UTF-8 text
    @Override
    protected s<String> a(l response) {
        // Every Java platform must support UTF-8, so the catch is not expected to run. If it did,
        // text would stay null.
        String text = null;
        try {
            text = new String(response.b, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return s.a(text, i.a(response));
    }
}
