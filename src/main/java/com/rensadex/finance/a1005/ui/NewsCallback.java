/*
 * Retrofit callback for one news page request. failure calls the tab's onNewsLoadFailed. success
 * runs handleNews, which empties newsList when page is "0" and then hands the response to
 * showNews.
 */
package com.rensadex.finance.a1005.ui;

import android.util.Log;

import com.rensadex.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewsCallback implements Callback<NewsResponse> {
    final String page;
    final Tab_Home2015A owner;

    NewsCallback(Tab_Home2015A tab, String page) {
        owner = tab;
        this.page = page;
    }

    public void failure(RetrofitError error) {
        owner.onNewsLoadFailed();
    }

    public void handleNews(NewsResponse newsResponse, Response response) {
        // Only page "0" empties the list; any other page keeps the rows already held. page must be
        // non-null.
        if (page.equals("0")) {
            if (owner.newsList != null) {
                owner.newsList.clear();
            }
        }
        // getList() must not return null here, or the log line throws before showNews runs.
        Log.e("HomeTab", "newsResponse.getList().toString():" + newsResponse.getList().toString());
        owner.showNews(newsResponse);
    }

    public void success(NewsResponse newsResponse, Response response) {
        handleNews(newsResponse, response);
    }

}
