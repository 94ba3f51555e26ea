/*
 * Handles watchlist messages for FenbiFragment. 903 passes price data to updateRows, 915 and 916
 * each show a different short toast, and other codes are ignored.
 */
package com.rensadex.finance.price.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rensadex.finance.a1006.data.PriceData;

class WatchlistHandler
        extends Handler {
    final FenbiFragment parent;

    WatchlistHandler(FenbiFragment fenbiFragment) {
        this.parent = fenbiFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 903:
                this.parent.updateRows((PriceData) message.obj);
                return;
            case 915:
                Toast.makeText(this.parent.getActivity(), "\u5df2\u6dfb\u52a0\u5230\u6211\u7684\u81ea\u9009\u4e2d\u3002", Toast.LENGTH_SHORT).show();
                return;
            // 916 has no body, so it falls out of the switch into the toast below; every other
            // case returns before reaching that toast.
            case 916:
        }
        Toast.makeText(this.parent.getActivity(), "\u6211\u7684\u81ea\u9009\u4e2d\u5df2\u6709\u6b64\u9879\u3002", Toast.LENGTH_SHORT).show();
    }
}
