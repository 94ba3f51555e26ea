/*
 * A Retrofit declaration of the quote list request: a GET to /custom.php with the five values as
 * query parameters, with the reply parsed into a list of Price and delivered asynchronously to the
 * callback.
 */
package com.rensadex.finance.m1010.api;

import com.rensadex.finance.m1010.data.Price;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The quote server's custom list: the quotes of the given "EX|CODE,..." codes, in that order.
 */
public interface PriceService {

    @GET("/custom.php")
    void priceResponse(@Query("excode") String excode, @Query("code") String code, @Query("time") String time,
                       @Query("token") String token, @Query("key") String key, Callback<ArrayList<Price>> cb);
}
