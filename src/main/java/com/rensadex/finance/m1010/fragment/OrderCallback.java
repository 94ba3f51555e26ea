/*
 * Retrofit callback for the recordOrder call made by RssFragment.submitOrder. It casts the body to
 * CommonResponse and passes it on. Neither the reply nor a failure changes the fragment's state.
 */
package com.rensadex.finance.m1010.fragment;

import com.rensadex.finance.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OrderCallback implements Callback{
    final RssFragment fragment;
    OrderCallback(RssFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        onOrderResponse((RestModel.CommonResponse) o, response);
    }

    /**
     * Receives the parsed reply; the body is empty, so no field of it is read.
     */
    public void onOrderResponse(RestModel.CommonResponse data, Response response) {
    }

    @Override
    public void failure(RetrofitError retrofitError) {

    }
}
