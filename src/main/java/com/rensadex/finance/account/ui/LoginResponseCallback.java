/*
 * Handles the login reply for MXXXXLoginA. It parses the JSON and copies either the server's error
 * text or the user record into the activity's fields. It then posts 111 or 222 to the activity's
 * handler, the codes LoginHandler turns into an error toast or into saving and closing.
 */
package com.rensadex.finance.account.ui;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class LoginResponseCallback implements Callback {
    private final MXXXXLoginA loginActivity;

    LoginResponseCallback(MXXXXLoginA loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * A network failure reuses the 111 path with a fixed message, so the user sees the same kind
     * of toast as for a server-side error.
     */
    @Override
    public void onFailure(Request request, IOException e) {
        loginActivity.errorInfo = "登陆失败，网络连接异常";
        loginActivity.handler.sendEmptyMessage(111);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        loginActivity.responseText = response.body().string(); //得到服务器返回的具体内容
        try {
            JSONObject json = new JSONObject(loginActivity.responseText);
            loginActivity.status = json.getString("status");
            if (!loginActivity.status.equals("1")) {
                loginActivity.errorInfo = json.getString("info");
                loginActivity.handler.sendEmptyMessage(111);
            } else {
                // "user" is read as a string and then parsed again, which accepts both a nested
                // JSON object and JSON text.
                JSONObject json_user = new JSONObject(json.getString("user"));
                //存储用户信息
                loginActivity.userId = json_user.getString("yhid");
                loginActivity.nickname = json_user.getString("nickname");
                loginActivity.mobile = json_user.getString("mobile");
                loginActivity.image = json_user.getString("pic");
                loginActivity.md5Password = json_user.getString("password");

                // 222 is posted only after all five fields are set, because the handler writes
                // them straight to prefs. If any key is missing, an exception is thrown first and
                // nothing is posted.
                loginActivity.handler.sendEmptyMessage(222);
            }
        } catch (Exception ignored) {}
    }
}
