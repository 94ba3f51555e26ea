package com.rensadex.finance.account.ui;

import android.util.Log;

import com.squareup.a.ap;

import java.io.IOException;

import org.json.JSONObject;

class ChangeNameCallback implements com.squareup.a.l {
    final MXXXXChangeName nameActivity;

    ChangeNameCallback(MXXXXChangeName nameActivity) {
        this.nameActivity = nameActivity;
    }

    @Override
    public void a(com.squareup.a.aj httpRequest, IOException e) {

    }

    @Override
    public void a(ap httpResponse) throws IOException {
        nameActivity.userIdValue = httpResponse.h().g();
        Log.e("ZXK", "response:" + nameActivity.userIdValue);

        try {
            JSONObject globalIndex2 = new JSONObject(nameActivity.userIdValue);
            nameActivity.tokenValue = globalIndex2.getString("status");

            if (!nameActivity.tokenValue.equals("1")) {
                nameActivity.handler
                        .sendEmptyMessage(111);
            } else {
                nameActivity.handler
                        .sendEmptyMessage(222);
            }
        } catch (Exception parseError) {

        }
    }
}
