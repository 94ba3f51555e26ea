/*
 * Main-thread handler for ExchangeA: message 1, posted at the end of parseData, rebuilds the
 * side-bar labels from the current groups and refreshes the list adapter; other codes are ignored.
 */
package com.rensadex.finance.exchange.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class ExchangeHandler extends Handler {
        final ExchangeA activity;
        ExchangeHandler(ExchangeA a){
                this.activity = a;
        }

        @Override
        public void handleMessage(Message msg) {
                switch (msg.what) {
                        case 1:
                                // One label per group in the same order, so index i on the bar
                                // matches groups.get(i).
                                List<String> data = new ArrayList<>();
                                for (int i = 0; i < activity.groups.size(); i++) {
                                        // The long HOT title is shown in the narrow bar as a
                                        // single character; other titles are already single
                                        // letters.
                                        if (activity.groups.get(i).getTitle().equals("热门品牌")) {
                                                data.add("热");
                                        }else {
                                                data.add(activity.groups.get(i).getTitle());
                                        }

                                }
                                activity.sortView.setData(data);
                                activity.adapter.notifyDataSetChanged();
                                break;
                        default:
                                break;

                }
        }
}
