/*
 * Reads the reply to a request whose JSON holds an "errorno" code. It keeps the raw body and that
 * code on the given MXXXXFindPswdA, then posts 444 to the activity's handler when the code is "0"
 * and 333 for any other code.
 */
package com.rensadex.finance.account.ui;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class FindPswdErrorCallback implements Callback {
    private final MXXXXFindPswdA findPswdActivity;

    FindPswdErrorCallback(MXXXXFindPswdA findPswdActivity) {
        this.findPswdActivity = findPswdActivity;
    }

    /**
     * A transport failure is dropped, so the handler is never told and nothing on screen changes.
     */
    @Override
    public void onFailure(Request request, IOException e) {
    }

    @Override
    public void onResponse(Response response) throws IOException {
        findPswdActivity.errorResponse = response.body().string();
        Log.e("ZXK", "response2:" + findPswdActivity.errorResponse);
        // Malformed JSON or a missing "errorno" key lands in the empty catch, so no message is
        // posted in that case either.
        try {
            JSONObject jsonObject = new JSONObject(findPswdActivity.errorResponse);
            findPswdActivity.errorNo = jsonObject.getString("errorno");
            if (findPswdActivity.errorNo.equals("0")) {
                findPswdActivity.handler.sendEmptyMessage(444);
            } else {
                Log.e("ZXK", "if2" + findPswdActivity.errorNo);
                findPswdActivity.handler.sendEmptyMessage(333);
            }
        } catch (Exception ignored) {}
    }
}
