/*
 * Retrofit callback that casts the reply body to NewsResponse and hands it to the owning
 * NewsListFragment's onNewsLoaded, so the fragment alone decides how to merge the page.
 */
package com.rensadex.finance.m1010.fragment;

import com.rensadex.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Forwards each page, the first ("0") and the next ones, and ignores failures.
 */
class NewsCodeCallback implements Callback {
    final NewsListFragment owner;
    /**
     * Kept from the constructor alongside the owner; neither callback method reads it.
     */
    final String cursorid;
    NewsCodeCallback(NewsListFragment owner,String cursorid){
        this.owner = owner;
        this.cursorid = cursorid;
    }

    @Override
    public void success(Object o, Response response) {
        // The cast requires the API call to be declared with a NewsResponse body; any other type
        // throws ClassCastException here.
        this.onNewsCodeResponse((NewsResponse) o, response);
    }

    public void onNewsCodeResponse(NewsResponse data, Response response) {
        owner.onNewsLoaded(data);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
    }
}
