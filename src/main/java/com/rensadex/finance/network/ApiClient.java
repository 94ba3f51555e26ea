/*
 * Builds the Retrofit ApiService lazily on the news server's base URL from NewsConstants.
 * getInstance is synchronized, so callers on any thread share one instance and it is built at most
 * once.
 */
package com.rensadex.finance.network;

import com.rensadex.finance.a1005.data.NewsConstants;

import retrofit.RestAdapter;

/**
 * The one ApiService of the app, on the news server.
 */
public class ApiClient {

    private static ApiService service;

    public static synchronized ApiService getInstance() {
        if (service == null) {
            service = new RestAdapter.Builder()
                    .setEndpoint(NewsConstants.HTM_BASE_URL)
                    .build().create(ApiService.class);
        }
        return service;
    }
}
