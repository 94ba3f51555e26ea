/*
 * Retrofit callback for the avatar-modify request. A response with code "0" makes MXXXXUserA
 * download and show the new avatar from the URL given at construction. Any other code, a null body
 * or a failure does nothing.
 */
package com.rensadex.finance.account.ui;

import com.rensadex.finance.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ModifyAvatarCallback implements  Callback {
    final MXXXXUserA userActivity;
    final String avatarUrl;

    ModifyAvatarCallback(MXXXXUserA userActivity, String avatarUrl){
        this.userActivity = userActivity;
        this.avatarUrl = avatarUrl;
    }
    @Override
    public void success(Object o, Response response) {
        // The cast expects the call to deliver a RestModel.CommonResponse; any other type would
        // throw ClassCastException here.
        RestModel.CommonResponse commonResponse = (RestModel.CommonResponse) o;
        onAvatarResponse(commonResponse, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {

    }

    public void onAvatarResponse(RestModel.CommonResponse response, Response rawResponse) {
        if (response != null && "0".equals(response.getCode())) {
            userActivity.saveAvatar(avatarUrl);
        }
    }
}
