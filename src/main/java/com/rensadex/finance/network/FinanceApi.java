/*
 * Declares the flash-news endpoint for Retrofit. Its single call is asynchronous, and the parsed
 * A1024NewsResponse arrives through the Callback.
 */
package com.rensadex.finance.network;

import com.rensadex.finance.a1024.data.A1024NewsResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The flash-news server (Retrofit). id and time are a cursor ("0" and "0" for the newest page);
 * dir "1" asks for the items after it, "0" for those before it; key signs id, time, dir and the
 * request's unix time.
 */
public interface FinanceApi {

    /**
     * unixtime is the request's own time and is separate from the cursor's time, so every call
     * carries two time values.
     */
    @GET("/flash/news.php")
    void getA1024News(@Query("token") String token, @Query("id") String id, @Query("time") String time,
                      @Query("dir") String dir, @Query("unixtime") String unixTime, @Query("key") String key,
                      Callback<A1024NewsResponse> cb);
}
