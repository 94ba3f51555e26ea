/*
 * Turns the codes that LoginResponseCallback posts into UI on MXXXXLoginA. Code 111 shows
 * errorInfo as a toast. Code 222 writes the user fields that callback filled into the activity's
 * prefs and closes the screen. Any other code is ignored.
 */
package com.rensadex.finance.account.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LoginHandler extends Handler {
    private final MXXXXLoginA loginActivity;

    LoginHandler(MXXXXLoginA loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                Toast.makeText(loginActivity, loginActivity.errorInfo, Toast.LENGTH_SHORT).show();
                break;
            case 222:
                Toast.makeText(loginActivity, "登录成功", Toast.LENGTH_SHORT).show();
                //存储用户信息
                loginActivity.prefsEditor = loginActivity.prefs.edit();
                loginActivity.prefsEditor.putString("userid", loginActivity.userId);
                loginActivity.prefsEditor.putString("username", loginActivity.nickname);
                loginActivity.prefsEditor.putString("usertel", loginActivity.mobile);
                loginActivity.prefsEditor.putString("image", loginActivity.image);
                loginActivity.prefsEditor.putString("userpswd", MXXXXChangePswd.pswdHash(loginActivity.password, ""));
                loginActivity.prefsEditor.putString("md5pswd", loginActivity.md5Password);
                // commit writes synchronously, so the profile is saved before finish closes the
                // screen.
                loginActivity.prefsEditor.commit();
                loginActivity.finish();
                break;
        }
    }
}
