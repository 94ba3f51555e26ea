/*
 * Main-thread handler for RssFragment. Message 931 subscribes the RssList in obj. Message 932
 * re-applies stored subscriptions once the adapter exists, since refreshOrderState redraws the
 * rows.
 */
package com.rensadex.finance.m1010.fragment;

import android.os.Handler;
import android.os.Message;

import com.rensadex.finance.m1010.data.RssList;

class RssHandler extends Handler {
    final RssFragment fragment;

    RssHandler(RssFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 931:
                //查询是否在订阅关系中
                fragment.subscribe((RssList) msg.obj);
                break;
            case 932:
                //订阅状态发生变化
                if (fragment.adapter != null) {
                    fragment.refreshOrderState();
                }
                break;
        }
    }

}
