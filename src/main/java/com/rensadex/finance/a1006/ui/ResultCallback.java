/*
 * Receives the server's alert list: success puts the returned list in the activity's priceAlerts
 * and calls refreshAlerts to show it. A failure changes nothing, so the list stays as it was.
 */
package com.rensadex.finance.a1006.ui;

import com.rensadex.finance.a1006.data.ServerAlertPrice;
import com.rensadex.finance.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The server's alerts replace the shown and the stored ones. Failures are ignored, so the list
 * stays as it was.
 */
class ResultCallback implements Callback<RestModel.RestList<ServerAlertPrice>> {
    final AlertBoxA activity;

    ResultCallback(AlertBoxA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RestModel.RestList<ServerAlertPrice> result, Response response) {
        activity.priceAlerts = result.list;
        activity.refreshAlerts();
    }

    @Override
    public void failure(RetrofitError error) {

    }
}
