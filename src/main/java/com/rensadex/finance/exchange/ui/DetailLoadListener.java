package com.rensadex.finance.exchange.ui;

import com.a.a.s;

class DetailLoadListener implements s.b_2<String> {
        final ExchangeDetail activity;
        DetailLoadListener(ExchangeDetail a){
                this.activity = a;
        }

        @Override
        public void a(String response) {
                activity.parseData(response);
                // The spinner is stopped only after parsing has queued the header update.
                activity.refreshLayout.setRefreshing(false);
        }
}
