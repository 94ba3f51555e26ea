/*
 * Holds one news row's title, date and time, and on click asks the adapter's fragment to share an
 * image, passing date and time joined by a single space.
 */
package com.rensadex.finance.a1024.news;

import android.view.View;

class  ShareClickListener implements View.OnClickListener {
    final NewsFragment.NewsAdapter adapter;
    final String  title;
    final String  date;
    final String  time;



    ShareClickListener(NewsFragment.NewsAdapter adapter, String  title,final String  date, final String  time) {
        this.adapter = adapter;
        this.title = title;
        this.date = date;
        this.time = time;
    }

    @Override
    public void onClick(View view) {

        adapter.fragment.shareImage(title, date + " " + time);
    }
}
