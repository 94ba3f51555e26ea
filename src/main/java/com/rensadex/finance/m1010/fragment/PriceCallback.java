/*
 * Retrofit callback for a quote list: on success the fragment formats the prices in place, and the
 * adapter is then told to redraw.
 */
package com.rensadex.finance.m1010.fragment;

import com.rensadex.finance.m1010.data.Price;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PriceCallback implements Callback<ArrayList<Price>> {
    final NewsFragment fragment;
    PriceCallback(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(ArrayList<Price> prices, Response response) {
        handlePrices(prices, response);
    }

    public void handlePrices(ArrayList<Price> prices, Response response) {
        fragment.formatPrices(prices);
        // fragment.adapter must already exist when the reply arrives.
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * A failed quote request changes nothing, so the prices shown earlier stay.
     */
    @Override
    public void failure(RetrofitError error) {

    }
}
