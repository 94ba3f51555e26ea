package com.rensadex.finance.account.ui;

import android.util.Log;

import com.squareup.a.ap;

import java.io.IOException;

import org.json.JSONObject;

class PasswordChangeCallback implements com.squareup.a.l {
    final MXXXXChangePswd activity;

    PasswordChangeCallback(MXXXXChangePswd pswd){
        this.activity = pswd;
    }
    @Override
    public void a(com.squareup.a.aj httpRequest, IOException e) {

    }

    @Override
    public void a(ap httpResponse) throws IOException {
        activity.sessionValue = httpResponse.h().g();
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

        }
    }
}
