/*
 * Shares the notice through AppNavigator, using the url fixed at construction and the title read
 * at click time, or "" when noticeData is null.
 */
package com.rensadex.finance.a1005.ui;

import android.view.View;

import com.rensadex.finance.app.tools.AppNavigator;

class NoticeClickListener implements android.view.View.OnClickListener {
    final String url;
    final Tab_Home2015A.HomeListAdapter owner;

    NoticeClickListener(Tab_Home2015A.HomeListAdapter adapter, String url) {
        owner = adapter;
        this.url = url;
    }

    public void onClick(View view) {
        AppNavigator.shareContent(owner.owner, "M_NOTICE", owner.owner.noticeData == null ? "" : owner.owner.noticeData.title, url);
    }
}
