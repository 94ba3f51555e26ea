/*
 * Retrofit interface that fetches one news feed page; the void return means the result arrives
 * only through cb.
 */
package com.rensadex.finance.a1005.data;

import com.rensadex.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface NewsApi {

    /**
     * Path is relative to the adapter's endpoint; all four query values are sent as strings.
     */
    @GET("/news/rss.php")
    void newsResponse(@Query("oid") String userId, @Query("last_id") String lastId,@Query("time") String time,@Query("key") String key,Callback<NewsResponse> cb);
}
