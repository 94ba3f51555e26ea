/*
 * Logs a failed Volley request with its message and stack trace under a fixed tag; nothing else
 * reacts to the failure.
 */
package com.rensadex.finance.a1001.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FrameListErrorListener implements Response.ErrorListener
{
    final LogoA owner;

    FrameListErrorListener(LogoA owner)
    {this.owner = owner;}

    @Override
    public void onErrorResponse(VolleyError error)
    {
        Log.e("ZXK", error.getMessage(), error);
    }
}
