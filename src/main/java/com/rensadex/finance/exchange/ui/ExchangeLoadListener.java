/*
 * Volley success callback for the list request; it hands the raw body to ExchangeA.parseData,
 * which also stops the spinner and triggers the UI update.
 */
package com.rensadex.finance.exchange.ui;

import com.android.volley.Response;

class ExchangeLoadListener implements Response.Listener<String>{
        final ExchangeA activity;
        ExchangeLoadListener(ExchangeA a){
                this.activity = a;
        }

        @Override
        public void onResponse(String response) {
            activity.parseData(response);
        }
}
