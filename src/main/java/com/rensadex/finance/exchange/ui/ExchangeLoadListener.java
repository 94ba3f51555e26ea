package com.rensadex.finance.exchange.ui;

import com.a.a.s;

class ExchangeLoadListener implements s.b_2<String>{
        final ExchangeA activity;
        ExchangeLoadListener(ExchangeA a){
                this.activity = a;
        }

        @Override
        public void a(String response) {
            // parseData stops the refresh spinner itself, unlike the detail screen's listener.
            activity.parseData(response);
        }
}
