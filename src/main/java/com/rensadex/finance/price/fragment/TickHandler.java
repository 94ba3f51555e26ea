package com.rensadex.finance.price.fragment;

import android.os.Handler;
import android.os.Message;

import com.rensadex.finance.a1006.data.PriceData;

/**
 * 903 pushes new tick data into Line_tick_Fragment2. 111 redraws its adapter, and does nothing
 * while no adapter exists yet.
 */
final class TickHandler
        extends Handler {
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 903:
                Line_tick_Fragment2.updateTicks((PriceData) message.obj);
                return;
            case 111:
                if (Line_tick_Fragment2.tickAdapter == null) return;
                Line_tick_Fragment2.tickAdapter.notifyDataSetChanged();
                return;
        }
    }
}
