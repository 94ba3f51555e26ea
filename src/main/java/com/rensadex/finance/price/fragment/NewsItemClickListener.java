/*
 * Opens the detail screen for a tapped news row through NewsListFragment.openNewsDetail.
 */
package com.rensadex.finance.price.fragment;

import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener
        implements AdapterView.OnItemClickListener {
    final NewsListFragment newsFragment;

    NewsItemClickListener(NewsListFragment newsFragment) {
        this.newsFragment = newsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // Taps are ignored while newsList is still null, before the first response arrives.
            if (this.newsFragment.newsList != null) {
                newsFragment.openNewsDetail(this.newsFragment.newsList,position);
            }
        }
        catch (Exception e) {
            // Any exception from opening the detail, such as a position outside the list, is
            // printed rather than thrown.
            e.printStackTrace();
        }
    }
}
