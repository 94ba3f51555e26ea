/*
 * Parses the JSON reply of a request for MXXXXFindPswdA by its "status" field. When the status is
 * "1" it posts 222 to the activity's handler. Any other status first copies "info" into the
 * activity's info field and then posts 111, so the text is already set when the handler runs.
 */
package com.rensadex.finance.account.ui;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class FindPswdStatusCallback implements Callback {
    private final MXXXXFindPswdA findPswdActivity;

    FindPswdStatusCallback(MXXXXFindPswdA findPswdActivity) {
        this.findPswdActivity = findPswdActivity;
    }

    /**
     * No message is posted on a network failure.
     */
    @Override
    public void onFailure(Request request, IOException e) {
    }

    @Override
    public void onResponse(Response response) throws IOException {
        findPswdActivity.responseText = response.body().string();
        Log.e("ZXK", "response:" + findPswdActivity.responseText);
        try {
            JSONObject jsonObject = new JSONObject(findPswdActivity.responseText);
            findPswdActivity.status = jsonObject.getString("status");
            // If a non-"1" reply lacks "info", the exception skips the post, but status has
            // already been overwritten.
            if (!findPswdActivity.status.equals("1")) {
                findPswdActivity.info = jsonObject.getString("info");
                findPswdActivity.handler.sendEmptyMessage(111);
            } else {
                findPswdActivity.handler.sendEmptyMessage(222);
            }
        } catch (Exception ignored) {}
    }
}
