/*
 * Volley success callback for the detail request: it hands the body to ExchangeDetail.parseData,
 * which posts the UI update, and then stops the refresh spinner.
 */
package com.rensadex.finance.exchange.ui;

import com.android.volley.Response;

class DetailLoadListener implements Response.Listener<String> {
        final ExchangeDetail activity;
        DetailLoadListener(ExchangeDetail a){
                this.activity = a;
        }

        @Override
        public void onResponse(String response) {
                activity.parseData(response);
                activity.refreshLayout.setRefreshing(false);
        }
}
