package com.rensadex.finance.a1006.ui;

import com.rensadex.finance.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Once the server has the change, the alerts are loaded again.
 */
class UpdateCallback implements Callback<RestModel.CommonResponse> {
    final AlertBoxA abA;

    UpdateCallback(AlertBoxA abA) {
        this.abA = abA;
    }

    @Override
    public void success(RestModel.CommonResponse result, Response response) {
        abA.loadAlerts();
    }

    @Override
    public void failure(RetrofitError error) {

    }
}
