/*
 * Forwards message 931, with the news id in obj, to markRead, and message 932 to refreshReadState
 * on its NewsFragment, skipping 932 while the adapter is unset.
 */
package com.rensadex.finance.m1010.fragment;

import android.os.Handler;
import android.os.Message;

class NewsHandler2 extends Handler {
    final NewsFragment owner;

    NewsHandler2(NewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 931:
                owner.markRead((String) msg.obj);
                break;
            case 932:
                if (null != owner.adapter)
                    owner.refreshReadState();
        }
    }
}
