/*
 * Receives one page of news for a request started by NewsFragment.loadNews and merges it into the
 * fragment's list. The id, time and direction given at construction are those the request was sent
 * with, and they decide the merge. "0" and "0" replace the list, direction "0" appends older items
 * and any other value prepends newer ones. It then copies the first and last items' id and time
 * back into the fragment for later requests, redraws the adapter and stops the swipe spinner.
 */
package com.rensadex.finance.a1024.news;

import android.content.SharedPreferences;

import com.rensadex.finance.a1024.data.A1024NewsResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewsListCallback implements Callback<A1024NewsResponse> {
    final NewsFragment fragment;
    final String newestId;
    final String newestTime;
    final String loadOldNews;

    NewsListCallback(NewsFragment fragment, String id, String time, String loadNews) {
        this.fragment = fragment;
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


        // A null or empty list leaves newsList and the stored bounds unchanged; only the spinner
        // and, for direction "1", the countdown are reset.
        List<A1024NewsResponse.A1024News> news = data.getList();

        if (news != null && news.size() > 0) {
            if ("0".equals(newestId) && "0".equals(newestTime))
                fragment.newsList = news;
            else{
                if ("0".equals(loadOldNews))//加载旧的数据
                    fragment.newsList.addAll(news);
                else//加载最新的数据
                    fragment.newsList.addAll(0,news);
            }
            // Index 0 becomes the newest bound and the last index the oldest; e.g. prepending 2
            // items to 5 makes the first new item newest while the fifth old item stays oldest.
            if (fragment.newsList != null && fragment.newsList.size() > 0) {
                fragment.newestTime = fragment.newsList.get(0).getUnixtimePublish();
                fragment.newestId = fragment.newsList.get(0).getId();

                fragment.oldestTime = fragment.newsList.get(fragment.newsList.size()-1).getUnixtimePublish();
                fragment.oldestId = fragment.newsList.get(fragment.newsList.size()-1).getId();

                fragment.mHandler.sendEmptyMessage(895);
                if (fragment.newsAdapter == null) {
                    fragment.newsAdapter = fragment.new NewsAdapter(fragment.mContext);
                    fragment.newsListView.setAdapter(fragment.newsAdapter);
                }
                fragment.newsAdapter.notifyDataSetChanged();
            } else {
                fragment.newestTime = "0";
                fragment.oldestTime = "0";
                fragment.newestId = "0";
                fragment.oldestId = "0";
                fragment.mHandler.sendEmptyMessage(894);
            }

        }

        fragment.mSwipeLayout.setRefreshing(false);

        // A newer-items load, including one started by a countdown tick, resets the stored
        // countdown to TIMEBACK_SECONDS and records the restart time.
        if ("1".equals(loadOldNews)) {
            SharedPreferences.Editor editor = fragment.countdownSharePrefs.edit();
            editor.putInt("timeback", NewsFragment.TIMEBACK_SECONDS);
            editor.putLong("timeback_start", System.currentTimeMillis()/1000);
            editor.commit();
        }

    }


    @Override
    public void failure(RetrofitError error) {
        fragment.mHandler.sendEmptyMessage(899);
    }

}
