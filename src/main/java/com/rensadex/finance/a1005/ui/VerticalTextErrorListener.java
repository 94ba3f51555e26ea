/*
 * Logs a failed Volley request with its stack trace under the HomeTab tag; the vertical text list
 * is left as it was.
 */
package com.rensadex.finance.a1005.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VerticalTextErrorListener implements Response.ErrorListener {
    final Tab_Home2015A owner;

    VerticalTextErrorListener(Tab_Home2015A tab) {
        owner = tab;
    }

    public void onErrorResponse(VolleyError error) {
        Log.e("HomeTab", error.getMessage(), error);
    }
}
