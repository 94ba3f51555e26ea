package com.rensadex.finance.m1010.fragment;

import com.rensadex.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * pageIndex holds the requested page. On "0" it clears the existing list before adding results,
 * and on failure it shows the retry text.
 */
class NewsListCallback implements Callback {
    final NewsFragment fragment;
    final String pageIndex; 

    NewsListCallback(NewsFragment fragment, String pageIndex) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }

    @Override
    public void success(Object responseData, Response response) {
        handleSuccess((NewsResponse) responseData, response);
      
    }

    public void handleSuccess(NewsResponse data, Response response) {
        if (pageIndex.equals("0") && fragment.newsList!=null) { //newsPosition=0表示刷新
            fragment.newsList.clear();
        }
        fragment.handleNewsResponse(data);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        fragment.showLoadMoreText("加载失败，点击重试");
    }
}
