package com.rensadex.finance.a1024.news;

import android.content.SharedPreferences;

import com.rensadex.finance.a1024.data.A1024NewsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps the cursor and direction of its own request, because the merge depends on them and not on
 * the fragment's current fields.
 */
class NewsListCallback implements Callback<A1024NewsResponse> {
    final NewsFragment activity;
    final String newestId;
    final String newestTime;
    final String loadOldNews;

    NewsListCallback(NewsFragment context, String id, String time, String loadNews) {
        activity = context;
        newestId = id;
        newestTime = time;
        loadOldNews = loadNews;
    }



    @Override
    public void success(A1024NewsResponse newsListResponse, Response response) {
        onNewsLoaded(newsListResponse, response);

    }


    /**
     * News loaded
     *
     */
    public void onNewsLoaded(A1024NewsResponse data, Response response) {


        List<A1024NewsResponse.A1024News> news =  new ArrayList<A1024NewsResponse.A1024News>();;

         news = data.getList();

        // A null or empty list changes nothing and leaves the cursors as they were.
        if (news != null && news.size() > 0) {
            // newsList is kept newest first. Zero cursors replace it, older pages ("0") append at
            // the end, and newer ones go in at index 0.
            if ("0".equals(newestId) && "0".equals(newestTime))
                activity.newsList = news;
            else{
                if ("0".equals(loadOldNews))//加载旧的数据
                    activity.newsList.addAll(news);
                else//加载最新的数据
                    activity.newsList.addAll(0,news);
            }
            if (activity.newsList != null && activity.newsList.size() > 0) {
                // Cursors are re-read from both ends after each merge.
                activity.newestTime = activity.newsList.get(0).getUnixtimePublish();
                activity.newestId = activity.newsList.get(0).getId();

                activity.oldestTime = activity.newsList.get(activity.newsList.size()-1).getUnixtimePublish();
                activity.oldestId = activity.newsList.get(activity.newsList.size()-1).getId();

                activity.mHandler.sendEmptyMessage(895);
                if (activity.newsAdapter == null) {
                    activity.newsAdapter = activity.new NewsAdapter(activity.mContext);
                    activity.newsListView.setAdapter(activity.newsAdapter);
                }
                activity.newsAdapter.notifyDataSetChanged();
            } else {
                activity.newestTime = "0";
                activity.oldestTime = "0";
                activity.newestId = "0";
                activity.oldestId = "0";
                activity.mHandler.sendEmptyMessage(894);
            }

        }

        activity.mSwipeLayout.setRefreshing(false);

        // Only newer-item loads restart the countdown, even when they return nothing.
        if ("1".equals(loadOldNews)) {
            SharedPreferences.Editor editor = activity.countdownSharePrefs.edit();
            editor.putInt("timeback", NewsFragment.TIMEBACK_SECONDS);
            editor.putLong("timeback_start", System.currentTimeMillis()/1000);
            editor.commit();
        }

    }


    @Override
    public void failure(RetrofitError error) {
        // 899 stops the spinner and shows the failure text. The countdown is not reset.
        activity.mHandler.sendEmptyMessage(899);
    }

}
