/*
 * Retrofit callback for one article request. success decodes the raw body as UTF-8 JSON and, when
 * its code field is "0", passes the article to owner.showNews. Every other path, whether a
 * different code, bad JSON or a network error, ends in owner.onNewsFailed with the same nid.
 */
package com.rensadex.finance.m1010.ui;

import com.rensadex.finance.a1005.data.NewsConstants;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Hands one article of the news server to the detail screen: code "0" shows it, any other reply
 * or a network error shows the failure on its page.
 */
class NewsDetailCallback implements Callback<Response> {
    final NewsDetailViewFA owner;
    final String nid;

    NewsDetailCallback(NewsDetailViewFA owner, String nid) {
        this.owner = owner;
        this.nid = nid;
    }

    @Override
    public void success(Response body, Response response) {
        try {
            // The cast assumes a TypedByteArray body; any other body type throws
            // ClassCastException, which the catch below turns into a failure.
            JSONObject news = new JSONObject(new String(((TypedByteArray) body.getBody()).getBytes(), "UTF-8"));
            if ("0".equals(news.optString(NewsConstants.KEY_CODE))) {
                owner.showNews(nid, news);
                return;
            }
        } catch (Exception e) {
            // Not JSON: shown as a failure below.
        }
        owner.onNewsFailed(nid);
    }

    @Override
    public void failure(RetrofitError error) {
        owner.onNewsFailed(nid);
    }
}
