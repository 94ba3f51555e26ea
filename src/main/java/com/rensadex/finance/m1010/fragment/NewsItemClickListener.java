/*
 * Handles taps on the news list. When no list has loaded yet, a tap on position 0 starts the first
 * load again. A tap on a loaded row posts its ID to the fragment's handler and opens the detail
 * screen. A tap one past the last row loads the next page.
 */
package com.rensadex.finance.m1010.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsFragment fragment;
    NewsItemClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        try {
            // A null list means nothing has loaded, so only position 0 acts; it retries from
            // cursor "0", using quote news when an exchange code is set and the column request
            // otherwise.
            if (fragment.newsList == null) {
                if (position == 0) {
                    if (fragment.exCode != null) {
                        fragment.loadHqNews(fragment.exCode, fragment.code, fragment.ncCode, "0");
                    } else {
                        fragment.loadNews(fragment.oid, fragment.newsColumn, "0");
                    }
                }
            } else {
                // Positions 0 to size-1 are news rows, and position size is the footer row that
                // sits after them.
                if (fragment.newsList.size() > position && position >= 0) {
                    // The handler receives what 931 with the news ID before the detail screen is
                    // opened.
                    Message msg = fragment.handler.obtainMessage();
                    msg.what = 931;
                    msg.obj = fragment.newsList.get(position).getNewsID();
                    fragment.handler.sendMessage(msg);

                    // 打开新闻详细页
                    fragment.openNewsDetail(fragment.newsList, position);
                } else if (fragment.newsList.size() > 0 && fragment.newsList.size() == position) {
                    // 点击底部加载更多
                    String cursorid = fragment.newsList.get(fragment.newsList.size() - 1)
                            .getNewsID();
                    // The cursor is the ID of the last loaded item, so with 20 rows a tap on
                    // position 20 asks for the items that follow newsList.get(19).
                    if (fragment.exCode != null) {
                        fragment.loadHqNews(fragment.exCode, fragment.code, fragment.ncCode, cursorid);
                    } else {
                        fragment.loadNews(fragment.oid, fragment.newsColumn, cursorid);
                    }
                }
            }
        } catch (Exception e) {
            // An exception from the handler or from a load is printed, and the tap has no other
            // effect.
            e.printStackTrace();
        }
    }

}
