/*
 * Opens the full news list for the fragment's source when the 'more' link is tapped.
 */
package com.rensadex.finance.price.fragment;

import android.view.View;

import com.rensadex.finance.app.tools.AppNavigator;

class MoreClickListener implements View.OnClickListener {
    final NewsListFragment newsFragment;

    MoreClickListener(NewsListFragment newsFragment) {
        this.newsFragment = newsFragment;
    }

    @Override
    public void onClick(View view) {
        // A column id chooses the column route, passed "1" and the column title; otherwise the
        // exchange code, code and category choose the code route, with the same title.
        if (newsFragment.columnId != null)
            AppNavigator.openRssNewsByColumn(newsFragment.getActivity(), "1", newsFragment.columnId,
                    newsFragment.getColumnTitle(newsFragment.newsCategory));
        else
            AppNavigator.openRssNewsByCode(newsFragment.getActivity(),
                    newsFragment.exchangeCode, newsFragment.code, newsFragment.newsCategory,newsFragment.getColumnTitle(newsFragment.newsCategory));
    }
}
