/*
 * Routes chart messages to Line_time_Fragment. 903 draws pushed price data, 902 falls out of the
 * switch to redraw lastData, and other codes do nothing.
 */
package com.rensadex.finance.price.fragment;

import android.os.Handler;
import android.os.Message;

import com.rensadex.finance.a1006.data.PriceData;

final class TimeHandler
        extends Handler {
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 903:
                // Pushed data is drawn only when it and its code are non-null and the code matches
                // currentCode, so updates for another code are dropped.
                if (message.obj == null) return;
                if (((PriceData) message.obj).getCode() == null) return;
                if (!Line_time_Fragment.currentCode.equals(((PriceData) message.obj).getCode())) return;
                Line_time_Fragment.updateChart((PriceData) message.obj);
                return;
            case 902:
        }
        Line_time_Fragment.updateChart(Line_time_Fragment.lastData);
    }
}
