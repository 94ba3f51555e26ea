/*
 * Handler that routes messages by their what code to NewsListFragment.
 */
package com.rensadex.finance.m1010.fragment;

import android.os.Handler;
import android.os.Message;

class NewsHandler extends Handler {
    final NewsListFragment owner;
    NewsHandler(NewsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 931:
                // Code 931 carries the news ID as a String in obj, which markRead receives.
                owner.markRead((String) msg.obj);
                break;
            case 932:
                // Code 932 applies read state only once the fragment has an adapter.
                if (owner.adapter != null) {
                    owner.applyReadState();
                }
                break;
        }
    }

}
