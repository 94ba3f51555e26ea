/*
 * Volley error callback for the exchange list request; any failure only stops ExchangeA's refresh
 * spinner, so the groups already shown remain.
 */
package com.rensadex.finance.exchange.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ExchangeErrorListener implements Response.ErrorListener {
        final ExchangeA activity;
        ExchangeErrorListener(ExchangeA a){
                this.activity = a;
        }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.refreshLayout.setRefreshing(false);
    }
}
