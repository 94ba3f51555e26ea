/*
 * Maps a tap on the home list either to a news item or to the live column.
 */
package com.rensadex.finance.a1005.ui;

import android.view.View;
import android.widget.AdapterView;

import com.rensadex.finance.app.tools.AppNavigator;
import com.rensadex.finance.m1010.data.NewsResponse;

class NewsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final Tab_Home2015A owner;

    NewsItemClickListener(Tab_Home2015A tab) {
        owner = tab;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows 0-2 come before the news items
        if ((position > 2) && (position < 3 + owner.newsList.size())) {
            NewsResponse.News news = owner.newsList.get(position - 3);
            AppNavigator.openNewsList(owner, news.getNewsID(), news.getNewsTitle(), news.getNewsTime(), news.getFirstColImage(), news.getOid());
        }
        else if (position == 3 + owner.newsList.size()) {
            owner.openColumn("1", "NEWS_ZHI_BO", owner.liveColumnTitle);
        }
    }
}
