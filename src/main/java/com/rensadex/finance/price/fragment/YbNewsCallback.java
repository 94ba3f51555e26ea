/*
 * Receives the column news request that NewsListFragment.loadNews makes when a column id is set. A
 * successful response goes to handleNews, which tags each item with the column_hq_news_yb column.
 */
package com.rensadex.finance.price.fragment;

import android.view.View;

import com.rensadex.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class YbNewsCallback implements Callback<NewsResponse> {
    final NewsListFragment newsFragment;

    YbNewsCallback(NewsListFragment newsFragment) {
        this.newsFragment = newsFragment;
    }

    @Override
    public void success(NewsResponse newsResponse,
                        Response response) {
        this.handleResponse(newsResponse, response);
    }

    public void handleResponse(NewsResponse newsResponse,
                               Response response) {
        this.newsFragment.handleNews(newsResponse);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // A failure only hides the 'more' link; the list and its earlier items stay as they were.
        this.newsFragment.moreView.setVisibility(View.GONE);
    }
}
