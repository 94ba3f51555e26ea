package com.rensadex.finance.account.ui;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class PasswordChangeCallback implements Callback {
    final MXXXXChangePswd activity;

    PasswordChangeCallback(MXXXXChangePswd pswd){
        this.activity = pswd;
    }
    @Override
    public void onFailure(Request httpRequest, IOException e) {
        activity.keyValue = "";
        activity.handler.sendEmptyMessage(111);
    }

    @Override
    public void onResponse(Response httpResponse) throws IOException {
        activity.sessionValue = httpResponse.body().string();
        Log.e("ZXK", "response:" + activity.sessionValue);

        try {
            final JSONObject globalIndex2 = new JSONObject(activity.sessionValue);
            activity.keyValue = globalIndex2.getString("status");// 获取返回的数据
            if (!activity.keyValue.equals("1")) {
                activity.handler
                        .sendEmptyMessage(111);
            } else {
                activity.pswdCache = globalIndex2.getString("password");
                activity.handler
                        .sendEmptyMessage(222);
            }
        } catch (Exception parseError) {
            onFailure(httpResponse.request(), null);
        }
    }
}
