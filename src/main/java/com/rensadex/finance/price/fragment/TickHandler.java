package com.rensadex.finance.price.fragment;

import android.os.Handler;
import android.os.Message;

import com.rensadex.finance.a1006.data.PriceData;

/**
 * 903 pushes new tick data into FenbiFragment. 111 redraws its adapter, and does nothing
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
                FenbiFragment.updateTicks((PriceData) message.obj);
                return;
            case 111:
                if (FenbiFragment.tickAdapter == null) return;
                FenbiFragment.tickAdapter.notifyDataSetChanged();
                return;
        }
    }
}
