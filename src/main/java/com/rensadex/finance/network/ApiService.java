/*
 * Declares the news server's endpoints for Retrofit, and ApiClient turns them into one shared
 * implementation. Every method returns void and is asynchronous: Retrofit sends the GET, converts
 * the JSON reply to the Callback's type and then calls success or failure on the callback. A null
 * argument leaves its query parameter out of the URL, because Retrofit skips null query values.
 * getNewsDetail takes a Callback of Response, so the caller gets the raw reply and parses it
 * itself.
 */
package com.rensadex.finance.network;

import com.rensadex.finance.a1006.data.ServerAlertPrice;
import com.rensadex.finance.a1007.model.ExpertAllAnswers;
import com.rensadex.finance.m1010.data.NewsResponse;
import com.rensadex.finance.m1010.data.RssList;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The news server (Retrofit). Each call sends the caller's key as token, the time and the
 * signature as key; list calls page by last_id ("0" for the first page).
 */
public interface ApiService {

    /**
     * oid and column choose the list, and the reply is the same NewsResponse that the OTC and
     * quote-news calls below return.
     */
    @GET("/news/news.php")
    void getNews(@Query("token") String token, @Query("oid") String oid, @Query("column") String column,
                 @Query("last_id") String lastId, @Query("time") String time, @Query("key") String key,
                 Callback<NewsResponse> cb);

    /**
     * Takes the same parameters and gives the same reply type as getNews, but on the OTC path.
     */
    @GET("/news/otc.php")
    void getOTCNews(@Query("token") String token, @Query("oid") String oid, @Query("column") String column,
                    @Query("last_id") String lastId, @Query("time") String time, @Query("key") String key,
                    Callback<NewsResponse> cb);

    /**
     * Chooses news by exchange code, code and nc instead of by oid and column, so these values
     * come from the quote being viewed.
     */
    @GET("/news/hq.php")
    void getHQNews(@Query("token") String token, @Query("excode") String excode, @Query("code") String code,
                   @Query("nc") String nc, @Query("last_id") String lastId, @Query("time") String time,
                   @Query("key") String key, Callback<NewsResponse> cb);

    /**
     * A second quote-news path that chooses by oid and cid, and its reply is also a NewsResponse.
     */
    @GET("/news/hq_yb.php")
    void getHQNews_yb(@Query("token") String token, @Query("oid") String oid, @Query("cid") String cid,
                      @Query("last_id") String lastId, @Query("time") String time, @Query("key") String key,
                      Callback<NewsResponse> cb);

    /**
     * Takes no paging or selection parameters, so the whole list comes in one RestList, and its
     * code says whether the call succeeded.
     */
    @GET("/magazine/list.php")
    void listMagzine(@Query("token") String token, @Query("time") String time, @Query("key") String key,
                     Callback<RestModel.RestList<RssList>> cb);

    /**
     * pid and order travel as strings, and only the CommonResponse code says whether the server
     * took the order.
     */
    @GET("/magazine/order.php")
    void recordOrder(@Query("token") String token, @Query("pid") String pid, @Query("order") String order,
                     @Query("time") String time, @Query("key") String key,
                     Callback<RestModel.CommonResponse> cb);

    /**
     * package, platform and udid together pick out the stored alert set, so a change in any of
     * them returns a different list.
     */
    @GET("/alert/list.php")
    void listPriceAlert(@Query("token") String token, @Query("package") String pkg,
                        @Query("platform") String platform, @Query("udid") String udid,
                        @Query("time") String time, @Query("key") String key,
                        Callback<RestModel.RestList<ServerAlertPrice>> cb);

    /**
     * Every value, including the up, down and rate numbers, is sent as a string, so the caller
     * formats the numbers before the call.
     */
    @GET("/alert/update.php")
    void updatePriceAlert(@Query("token") String token, @Query("package") String pkg,
                          @Query("platform") String platform, @Query("udid") String udid,
                          @Query("excode") String excode, @Query("excode_name") String excodeName,
                          @Query("code") String code, @Query("code_name") String codeName,
                          @Query("up") String up, @Query("down") String down, @Query("rate") String rate,
                          @Query("time") String time, @Query("key") String key,
                          Callback<RestModel.CommonResponse> cb);

    /**
     * user_token is a parameter of its own, separate from token, so the call carries both values.
     */
    @GET("/user/avatar.php")
    void modifyAvatar(@Query("token") String token, @Query("uid") String uid, @Query("avatar") String avatar,
                      @Query("user_token") String userToken, @Query("time") String time,
                      @Query("key") String key, Callback<RestModel.CommonResponse> cb);

    /** One article (JSON with the detail keys of a1005.data.NewsConstants), read by the news detail. */
    @GET("/news/detail.php")
    void getNewsDetail(@Query("token") String token, @Query("oid") String oid, @Query("nid") String nid,
                       @Query("time") String time, @Query("key") String key, Callback<Response> cb);

    /** A page (from 1) of the analysts' answers; key signs page and time. */
    @GET("/answer/list.php")
    void getExpertAnswers(@Query("token") String token, @Query("page") String page, @Query("time") String time,
                          @Query("key") String key, Callback<ExpertAllAnswers> cb);
}
