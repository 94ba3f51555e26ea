/*
 * Receives the OkHttp reply to a password change and hands the outcome to MXXXXChangePswd through
 * its status, responseText and md5Password fields. It then signals the handler with 222 for status
 * "1" and 111 otherwise.
 */
package com.rensadex.finance.account.ui;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class PasswordChangeCallback implements Callback {
    final MXXXXChangePswd activity;

    PasswordChangeCallback(MXXXXChangePswd activity){
        this.activity = activity;
    }
    @Override
    public void onFailure(Request httpRequest, IOException e) {
        // An empty status falls to the handler's final else, so network errors and unreadable
        // replies give the generic failure toast.
        activity.status = "";
        activity.handler.sendEmptyMessage(111);
    }

    @Override
    public void onResponse(Response httpResponse) throws IOException {
        activity.responseText = httpResponse.body().string();
        Log.e("ZXK", "response:" + activity.responseText);

        try {
            final JSONObject json = new JSONObject(activity.responseText);
            activity.status = json.getString("status");// 获取返回的数据
            if (!activity.status.equals("1")) {
                activity.handler
                        .sendEmptyMessage(111);
            } else {
                // The server's hash is stored before 222 is sent so that PasswordChangeHandler can
                // save it; a missing "password" throws and takes the failure path.
                activity.md5Password = json.getString("password");
                activity.handler
                        .sendEmptyMessage(222);
            }
        } catch (Exception parseError) {
            onFailure(httpResponse.request(), null);
        }
    }
}
