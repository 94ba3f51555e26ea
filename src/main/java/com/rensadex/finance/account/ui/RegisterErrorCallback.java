/*
 * Handles the reply to the SMS-code request for MXXXXRegisterA. It keeps the body and its
 * "errorno" on the activity, then posts 444 when the code is "0" and 333 otherwise.
 * RegisterHandler starts the resend countdown on 444 and shows a toast for "-1" or "-2" on 333.
 */
package com.rensadex.finance.account.ui;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class RegisterErrorCallback implements Callback {
    private final MXXXXRegisterA registerActivity;

    RegisterErrorCallback(MXXXXRegisterA registerActivity) {
        this.registerActivity = registerActivity;
    }

    /**
     * A network failure posts nothing, so no countdown starts and no toast appears.
     */
    @Override
    public void onFailure(Request request, IOException e) {
    }

    @Override
    public void onResponse(Response response) throws IOException {
        registerActivity.errorResponse = response.body().string();
        Log.e("ZXK", "response2:" + registerActivity.errorResponse);
        // Bad JSON or a missing "errorno" is swallowed and posts nothing as well.
        try {
            JSONObject json = new JSONObject(registerActivity.errorResponse);
            registerActivity.errorNo = json.getString("errorno");
            if (registerActivity.errorNo.equals("0")) {
                registerActivity.handler.sendEmptyMessage(444);
            } else {
                Log.e("ZXK", "if2" + registerActivity.errorNo);
                registerActivity.handler.sendEmptyMessage(333);
            }
        } catch (Exception ignored) {}
    }
}
