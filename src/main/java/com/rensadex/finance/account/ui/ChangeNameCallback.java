/*
 * Receives the OkHttp reply to a name change and passes the outcome to MXXXXChangeName through its
 * shared status and responseText fields. The status is always written before the handler is
 * signalled with 222 for "1" or 111 otherwise, because ChangeNameHandler reads it. A network
 * failure is reported as status "5".
 */
package com.rensadex.finance.account.ui;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class ChangeNameCallback implements Callback {
    final MXXXXChangeName nameActivity;

    ChangeNameCallback(MXXXXChangeName nameActivity) {
        this.nameActivity = nameActivity;
    }

    @Override
    public void onFailure(Request httpRequest, IOException e) {
        nameActivity.status = "5";
        nameActivity.handler.sendEmptyMessage(111);
    }

    @Override
    public void onResponse(Response httpResponse) throws IOException {
        nameActivity.responseText = httpResponse.body().string();
        Log.e("ZXK", "response:" + nameActivity.responseText);

        try {
            JSONObject json = new JSONObject(nameActivity.responseText);
            nameActivity.status = json.getString("status");

            if (!nameActivity.status.equals("1")) {
                nameActivity.handler
                        .sendEmptyMessage(111);
            } else {
                nameActivity.handler
                        .sendEmptyMessage(222);
            }
        } catch (Exception parseError) {
            // This reuses the failure path, so a non-JSON body or a missing "status" also ends as
            // status "5" and message 111, the same as a network error.
            onFailure(httpResponse.request(), null);
        }
    }
}
