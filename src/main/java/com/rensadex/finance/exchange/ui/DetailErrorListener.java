package com.rensadex.finance.exchange.ui;

import com.a.a.s;
import com.a.a.x;

class DetailErrorListener implements s.a_2 {
        final ExchangeDetail activity;
        DetailErrorListener(ExchangeDetail a){
                this.activity = a;
        }

        @Override
        public void a(x error) {
                // This only stops the spinner. The header and members keep what they showed
                // before.
                activity.refreshLayout.setRefreshing(false);
        }
}
