/*
 * Drives the find-password screen on its handler thread: it runs the resend countdown on the
 * verification button and turns status and errorNo codes left on MXXXXFindPswdA into toasts.
 * Message 444 stores a budget of 120 in "timeback2" with a start time, then schedules a fresh
 * CountdownTask every 1000 ms. Each 898 tick lowers the budget by one and relabels the button
 * until it runs out.
 */
package com.rensadex.finance.account.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rensadex.finance.R;

class FindPasswordHandler extends Handler {

    final MXXXXFindPswdA activity;

    FindPasswordHandler(MXXXXFindPswdA activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 898:
                // Counts down only while more than 1 remains. Starting from 120, the button shows
                // 119 down to 1, and the tick after the stored value reaches 1 takes the else
                // branch.
                if (activity.prefs.getInt("timeback2", 0) > 1) {
                    activity.prefs
                            .edit()
                            .putInt("timeback2",
                                    activity.prefs.getInt("timeback2", 0) - 1)
                            .commit();
                    activity.verifyButton.setClickable(false);

                    activity.verifyButton
                            .setBackgroundResource(R.drawable.rect_with_edge_grey);
                    activity.verifyButton.setText(activity.prefs
                            .getInt("timeback2", 0) + "秒后可重新获取");
                } else {
                    // Only the start time is zeroed here; "timeback2" itself stays at 1.
                    activity.prefs.edit().putLong("timeback2_start2", 0L)
                            .commit();
                    activity.verifyButton.setText("获取验证码");
                    activity.verifyButton.setClickable(true);

                    activity.verifyButton
                            .setBackgroundResource(R.drawable.rect_with_edge_activity_bg);
                    // Cancelling the current TimerTask stops the timer from running it again.
                    activity.countdownTask.cancel();
                }

                break;
            case 111:
                // Status 3 means a wrong verification code, 4 an empty password and 5 a wrong old
                // password; any other status shows nothing.
                if (activity.status.equals("3")) {
                    Toast.makeText(activity, "验证码不对", Toast.LENGTH_SHORT).show();
                } else if (activity.status.equals("4")) {
                    Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (activity.status.equals("5")) {
                    Toast.makeText(activity, "旧密码错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case 222:
                Toast.makeText(activity, "密码设置成功", Toast.LENGTH_SHORT).show();
                break;
            case 333:
                // "-1" reports a bad phone number format and "-2" a number that is already
                // registered; other values show nothing.
                if (activity.errorNo.equals("-1")) {
                    Toast.makeText(activity, "手机号码格式不正确",
                            Toast.LENGTH_SHORT).show();
                } else if (activity.errorNo.equals("-2")) {
                    Toast.makeText(activity, "手机号已被注册", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 444:
                Toast.makeText(activity,
                        "短信发送成功",
                        Toast.LENGTH_SHORT).show();
                activity.prefs.edit().putInt("timeback2", 120)
                        .putLong("timeback2_start2", System.currentTimeMillis() / 1000).commit();
                // Any earlier task is cancelled first, so a repeated 444 never leaves two tasks
                // lowering the count.
                if (activity.countdownTask != null) {
                    activity.countdownTask.cancel();
                }
                // A cancelled TimerTask cannot be scheduled again, so a new inner instance is made
                // each time; a delay of 0 runs the first tick at once.
                activity.countdownTask = activity.new CountdownTask();
                activity.timer.schedule(activity.countdownTask, 0, 1000);
                break;
        }
    }
}
