/*
 * Starts a load of older news when the footer row below the news list is tapped.
 */
package com.rensadex.finance.a1024.news;

import android.view.View;
import android.widget.AdapterView;

class LoadMoreItemClickListener implements AdapterView.OnItemClickListener {
    final NewsFragment fragment;

    LoadMoreItemClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // With no header rows, rows 0 to size-1 are news items, so position equal to size is
            // the footer; with 3 items, tapping position 3 loads older news.
            if ((fragment.newsList.size() > 0) && (fragment.newsList.size() == position )) {
                // load old news
                fragment.loadNews("0", fragment.oldestId, fragment.oldestTime);
            }
        } catch (Exception e) {
        }


    }


}
