/*
 * Scrolls the news list smoothly back to its first row when the activity's title view is clicked.
 */
package com.rensadex.finance.a1024.news;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {
        final NewsFragment fragment;

        ScrollToTopListener(NewsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {

            fragment.newsListView.smoothScrollToPosition(0);
        }
    }
