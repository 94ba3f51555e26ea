package com.rensadex.finance.a1024.news;

import android.view.View;
import android.widget.AdapterView;

class LoadMoreItemClickListener implements AdapterView.OnItemClickListener {
    final NewsFragment activity;

    LoadMoreItemClickListener(NewsFragment context) {
        activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        try {
            // Only the footer, at position newsList.size(), loads older items, and only when the
            // list is non-empty. Exceptions are swallowed.
            if ((activity.newsList.size() > 0) && (activity.newsList.size() == arg2 )) {
                // load old news
                activity.loadNews("0", activity.oldestId, activity.oldestTime);
            }
        } catch (Exception e) {
        }


    }


}
