package com.rensadex.finance.exchange.ui;

import com.a.a.s;
import com.a.a.x;

class ExchangeErrorListener implements s.a_2 {
        final ExchangeA activity;
        ExchangeErrorListener(ExchangeA a){
                this.activity = a;
        }

    @Override
    public void a(x error) {
        // This only stops the spinner. The list keeps what it showed before.
        activity.refreshLayout.setRefreshing(false);
    }
}
