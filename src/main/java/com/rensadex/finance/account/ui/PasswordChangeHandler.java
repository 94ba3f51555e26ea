/*
 * Shows the outcome of a password change on the UI thread. Message 111 picks a toast from the
 * status set by PasswordChangeCallback. Message 222 stores the new password values, confirms and
 * closes the screen.
 */
package com.rensadex.finance.account.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PasswordChangeHandler extends Handler {
    final MXXXXChangePswd activity;

    PasswordChangeHandler(MXXXXChangePswd activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                // 4 means an empty password and 5 a wrong old password; every other status,
                // including the empty one set on failure, gives a generic failure toast.
                if (activity.status.equals("4")) {
                    Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (activity.status.equals("5")) {
                    Toast.makeText(activity,
                            "旧密码错误",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 222:
                activity.prefsEditor = activity.prefs
                        .edit();
                // Two values are kept: "userpswd" is hashed locally from the typed new password
                // with an empty second argument, and "md5pswd" is the hash the server returned.
                activity.prefsEditor.putString("userpswd",
                        MXXXXChangePswd.pswdHash(activity.newPswdInput.getText().toString(), ""));
                activity.prefsEditor.putString("md5pswd",
                        activity.md5Password);
                activity.prefsEditor.commit();

                Toast.makeText(activity,
                        "修改成功",
                        Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
        }
    }
}
