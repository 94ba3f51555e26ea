/*
 * Handles the registration reply for MXXXXRegisterA and stores the JSON "status" as signKey. A
 * status of "1" copies the new user's fields onto the activity and posts 111. Any other status
 * posts 222, which RegisterHandler turns into a toast. Network errors and unparsable replies both
 * end as signKey "7" with 222.
 */
package com.rensadex.finance.account.ui;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class RegisterStatusCallback implements Callback {
    private final MXXXXRegisterA registerActivity;

    RegisterStatusCallback(MXXXXRegisterA registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // "7" is the code RegisterHandler shows as a plain registration failure.
        registerActivity.signKey = "7";
        registerActivity.handler.sendEmptyMessage(222);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        registerActivity.responseText = response.body().string(); //得到服务器返回的具体内容
        try {
            JSONObject json = new JSONObject(registerActivity.responseText);
            registerActivity.signKey = json.getString("status");
            if (!registerActivity.signKey.equals("1")) {
                Log.e("ZXK", "if" + registerActivity.signKey);
                registerActivity.handler.sendEmptyMessage(222);
            } else {
                // "user" is read as a string and parsed again, which also accepts a nested JSON
                // object.
                JSONObject json_user = new JSONObject(json.getString("user"));
                //存储用户信息
                registerActivity.userId = json_user.getString("yhid");
                registerActivity.nickname = json_user.getString("nickname");
                registerActivity.mobile = json_user.getString("mobile");
                registerActivity.image = (json_user.getString("pic"));
                registerActivity.md5Password = (json_user.getString("password"));
                // 111 is posted last because the handler writes these fields to prefs straight
                // away.
                registerActivity.handler.sendEmptyMessage(111);
            }
        } catch (Exception parseError) {
            // A parse failure goes through onFailure with a null exception, which that method
            // never reads, so it also ends as signKey "7". This holds even when status was "1" but
            // "user" could not be read.
            onFailure(response.request(), null);
        }
    }
}
