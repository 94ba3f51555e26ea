/*
 * Click handler for the btn_zxk button; it passes a fixed title and link to AppNavigator.shareTo,
 * with the held activity as context.
 */
package com.rensadex.finance.a1024.ui;

import android.view.View;

import com.rensadex.finance.app.tools.AppNavigator;

class OpenTradeClickListener implements View.OnClickListener {

    final A1024MarketNewspaperFA activity;

    OpenTradeClickListener(A1024MarketNewspaperFA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppNavigator.shareTo(this.activity,"提前建仓", "http://app.example/Wap/jiancang");
    }
}
