/*
 * Handles the result of an avatar upload on the handler's thread. The result is parsed as JSON.
 * Status 1 stores the returned picture address under "image" in the user prefs, and status 4 or 5
 * shows a toast. The avatar view is then reloaded from whatever "image" holds. Message 960 logs
 * its UserAvatar first and then falls into the same path as 123.
 */
package com.rensadex.finance.account.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.rensadex.finance.R;
import com.rensadex.finance.mxxxx.account.UserAvatar;

import com.squareup.picasso.Picasso;

import org.json.JSONObject;

class AvatarUploadHandler extends Handler {
    final MXXXXUserA userActivity;

    AvatarUploadHandler(MXXXXUserA userActivity){
        this.userActivity = userActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what){
            case 960:
                // The cast expects 960 to carry a UserAvatar, and the shared path below then
                // parses its toString as JSON.
                UserAvatar result = (UserAvatar) message.obj;
                Log.e("ZXK", "result:" + result);
                // falls through
            case 123:
                Log.e("ZXK", "msg:" + message.obj.toString());
                JSONObject json = null;
                try {
                    json = new JSONObject(message.obj.toString());
                    int status = json.getInt("status");

                    if(status == 1) {
                        SharedPreferences.Editor prefsEditor = userActivity.prefs.edit();
                        prefsEditor.putString("image", json.getString("pic"));
                        prefsEditor.commit();
                    }

                    else if (status == 4) {
                        Toast.makeText(userActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else if (status == 5) {
                        Toast.makeText(userActivity, "修改失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception parseError) {
                    // A parse failure or a missing "status" skips the prefs update but still
                    // reaches the reload below, so the view shows the previously stored image.
                    parseError.printStackTrace();
                }
                // An empty "image" skips loading and leaves the view as it is; otherwise the
                // default image shows until the address loads.
                if (!userActivity.prefs.getString("image", "").isEmpty()) {
                    Picasso.with(userActivity)
                            .load(userActivity.prefs.getString("image", ""))
                            .placeholder(R.drawable.m1011_user_default_img).into(userActivity.avatarView);
                }
                break;
        }
    }
}
