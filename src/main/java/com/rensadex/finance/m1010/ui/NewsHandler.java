/*
 * Handler for the owner's title and share messages; for both handled codes msg.obj must be a
 * String, and any other code is ignored.
 */
package com.rensadex.finance.m1010.ui;

import android.os.Handler;
import android.os.Message;

import com.rensadex.finance.app.tools.AppNavigator;

/**
 * 回调处理.
 */
class NewsHandler extends Handler {
    final M1010_NewsA owner;

    NewsHandler(M1010_NewsA owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 设置标题
            case 936:
                owner.titleView.setText((String) msg.obj);
                break;
            // Passes owner.shareText together with the string from msg.obj to
            // AppNavigator.shareTo, so shareText should be set before this message is sent.
            case 937:
                AppNavigator.shareTo(owner.getActivityContext(), owner.shareText, (String) msg.obj);
                break;
        }
    }
}
