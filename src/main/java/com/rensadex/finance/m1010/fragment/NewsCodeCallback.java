package com.rensadex.finance.m1010.fragment;

import com.rensadex.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The code checked is the one captured at construction, not a field of the response. Only "0"
 * forwards the data, and failures are ignored.
 */
class NewsCodeCallback implements Callback {
    final NewsListFragment owner;
    final String code;
    NewsCodeCallback(NewsListFragment owner,String code){
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void success(Object o, Response response) {
        this.onNewsCodeResponse((NewsResponse) o, response);
    }

    public void onNewsCodeResponse(NewsResponse data, Response response) {
        if (code.equals("0")) {
            owner.onNewsLoaded(data);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
    }
}
