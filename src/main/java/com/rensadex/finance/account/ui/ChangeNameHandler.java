/*
 * Shows the outcome of a name change on the UI thread. Message 111 shows a toast based on the
 * status left by ChangeNameCallback. Message 222 saves the typed name as "username", confirms and
 * closes the screen.
 */
package com.rensadex.finance.account.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ChangeNameHandler extends Handler {
    final MXXXXChangeName activity;

    ChangeNameHandler(MXXXXChangeName activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                // Only statuses "4" and "5" produce a toast; any other failing status shows
                // nothing.
                if (activity.status.equals("4")) {
                    Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (activity.status.equals("5")) {
                    Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 222:
                activity.prefsEditor = activity.prefs
                        .edit();
                // The saved name is read from the input field when the message is handled, not
                // taken from the request that was sent.
                activity.prefsEditor.putString("username",
                        activity.nameInput.getText().toString()
                );
                activity.prefsEditor.commit();
                Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
        }
    }
}
