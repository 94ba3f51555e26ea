/*
 * Retrofit callback for a news load. A successful NewsResponse goes to the owner's onNewsLoaded. A
 * failure shows the owner's tap-to-retry load message instead.
 */
package com.rensadex.finance.m1010.fragment;

import com.rensadex.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewsLoadCallback implements Callback{
    final NewsListFragment owner;
    NewsLoadCallback(NewsListFragment owner){
        this.owner = owner;
    }

    @Override
    public void success(Object o, Response response) {
        // Casts the body, so the call must be declared with a NewsResponse result.
        this.onNewsResponse((NewsResponse) o, response);
    }

    public void onNewsResponse(NewsResponse data, Response response) {
        owner.onNewsLoaded(data);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        owner.showLoadMessage("加载失败，点击重试");
    }
}
