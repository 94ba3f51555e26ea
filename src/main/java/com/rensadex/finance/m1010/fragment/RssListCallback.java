/*
 * Retrofit callback for the magazine list. It passes the parsed RestList to
 * RssFragment.onRssLoaded, which handles appending and the end-of-list check.
 */
package com.rensadex.finance.m1010.fragment;

import com.rensadex.finance.network.RestModel;
import com.rensadex.finance.m1010.data.RssList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RssListCallback implements Callback{
    final RssFragment fragment;
    RssListCallback(RssFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        // Unchecked cast: the call must return a RestList of RssList.
        onRssListResponse((RestModel.RestList<RssList>) o, response);
    }

    public void onRssListResponse(RestModel.RestList<RssList> data, Response response) {
        fragment.onRssLoaded(data);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Failure stops the refresh spinner and notifies the host.
        fragment.showLoadResult("（●—●）您的网络环境比较差...");
    }
}
