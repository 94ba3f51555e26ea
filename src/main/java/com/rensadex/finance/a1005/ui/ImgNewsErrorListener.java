/*
 * Logs a failed Volley request with its stack trace under the HomeTab tag and changes no state on
 * the tab.
 */
package com.rensadex.finance.a1005.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ImgNewsErrorListener implements Response.ErrorListener {
    final Tab_Home2015A owner;

    ImgNewsErrorListener(Tab_Home2015A tab) {
        owner = tab;
    }

    public void onErrorResponse(VolleyError error) {
        Log.e("HomeTab", error.getMessage(), error);
    }
}
