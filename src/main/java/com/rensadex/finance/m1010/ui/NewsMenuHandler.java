/*
 * Handler that hands the Menu carried in msg.obj to the owner's setupMenu for messages whose what
 * is 935 and ignores every other message.
 */
package com.rensadex.finance.m1010.ui;

import android.os.Handler;
import android.os.Message;
import android.view.Menu;

class NewsMenuHandler extends Handler {
    final NewsDetailViewFA owner;

    NewsMenuHandler(NewsDetailViewFA owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 935:
                owner.setupMenu((Menu) msg.obj);
                break;
        }
    }
}
