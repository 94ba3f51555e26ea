/*
 * Volley error callback for the detail request; on any failure it only stops the owning
 * ExchangeDetail's refresh spinner, and the screen keeps whatever it showed before.
 */
package com.rensadex.finance.exchange.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DetailErrorListener implements Response.ErrorListener {
        final ExchangeDetail activity;
        DetailErrorListener(ExchangeDetail a){
                this.activity = a;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
                activity.refreshLayout.setRefreshing(false);
        }
}
