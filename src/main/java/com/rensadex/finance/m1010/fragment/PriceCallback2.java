/*
 * Retrofit callback for price quotes. It hands the list to the owner's formatPrices, then
 * refreshes the owner's adapter so rows show the new values. Failures change nothing.
 */
package com.rensadex.finance.m1010.fragment;

import com.rensadex.finance.m1010.data.Price;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PriceCallback2 implements Callback {
    final NewsListFragment owner;
    PriceCallback2(NewsListFragment owner){
        this.owner = owner;
    }
    @Override
    public void success(Object o, Response response) {
        // Unchecked cast: the call must be declared with an ArrayList<Price> result.
        this.onPriceResponse((ArrayList<Price>) o, response);
    }

    public void onPriceResponse(ArrayList<Price> data, Response response) {
        owner.formatPrices(data);
        // Runs after formatPrices so the rows redraw from the formatted data.
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError retrofitError) {

    }

}
