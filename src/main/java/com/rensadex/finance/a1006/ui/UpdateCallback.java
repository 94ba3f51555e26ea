/*
 * Retrofit callback holding the AlertBoxA that sent a change; any successful CommonResponse,
 * whatever its content, makes that activity call loadAlerts, and a failure leaves the shown list
 * as it is.
 */
package com.rensadex.finance.a1006.ui;

import com.rensadex.finance.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Once the server has the change, the alerts are loaded again.
 */
class UpdateCallback implements Callback<RestModel.CommonResponse> {
    final AlertBoxA activity;

    UpdateCallback(AlertBoxA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RestModel.CommonResponse result, Response response) {
        // The response body is not inspected, so every success reloads the list.
        activity.loadAlerts();
    }

    @Override
    public void failure(RetrofitError error) {

    }
}
