/*
 * Retrofit callback that hands a decoded NewsResponse to the fragment's handleNewsResponse, and
 * sets the footer to a retry prompt when the request fails.
 */
package com.rensadex.finance.m1010.fragment;

import com.rensadex.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewsCallback implements Callback<NewsResponse> {
    final NewsFragment fragment;
    NewsCallback(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(NewsResponse newsResponse, Response response) {
        handleResponse(newsResponse, response);
    }

    public void handleResponse(NewsResponse newsResponse, Response response) {
        fragment.handleNewsResponse(newsResponse);
    }

    @Override
    public void failure(RetrofitError error) {
        // Only the footer text changes, so the rows already shown stay as they were.
        fragment.showLoadMoreText("加载失败，点击重试");
    }
}
