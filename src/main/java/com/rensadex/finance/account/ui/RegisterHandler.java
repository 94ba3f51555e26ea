/*
 * Turns the codes posted by the register callbacks into UI on MXXXXRegisterA. Code 111 saves the
 * new user to prefs and closes the screen, and 222 and 333 map the stored signKey or errorNo to a
 * toast. Code 444 starts a 120-second countdown before the code can be requested again, and 898
 * steps that countdown. The remaining seconds live in prefs under "timeback", not in a field. They
 * are updated one tick at a time on the verify button.
 */
package com.rensadex.finance.account.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rensadex.finance.R;

class RegisterHandler extends Handler {
    private final MXXXXRegisterA registerActivity;

    RegisterHandler(MXXXXRegisterA registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111://注册成功
                Toast.makeText(registerActivity, "注册成功", Toast.LENGTH_SHORT).show();
                //存储用户信息
                registerActivity.prefsEditor = registerActivity.prefs.edit();
                registerActivity.prefsEditor.putString("userid", registerActivity.userId);
                registerActivity.prefsEditor.putString("username", registerActivity.nickname);
                registerActivity.prefsEditor.putString("usertel", registerActivity.mobile);
                registerActivity.prefsEditor.putString("image", registerActivity.image);
                registerActivity.prefsEditor.putString("userpswd", MXXXXChangePswd.pswdHash(registerActivity.password, ""));
                registerActivity.prefsEditor.putString("md5pswd", registerActivity.md5Password);
                registerActivity.prefsEditor.commit();
                registerActivity.finish();
                break;
            case 222://注册数据错误
                // signKey is the server's "status", or "7" after a network or parse failure. "3"
                // and "4" share a message, and a value without a branch, such as "2", shows
                // nothing.
                if (registerActivity.signKey.equals("0")) {
                    Toast.makeText(registerActivity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (registerActivity.signKey.equals("3")) {
                    Toast.makeText(registerActivity, "验证码已失效", Toast.LENGTH_SHORT).show();
                } else if (registerActivity.signKey.equals("4")) {
                    Toast.makeText(registerActivity, "验证码已失效", Toast.LENGTH_SHORT).show();
                } else if (registerActivity.signKey.equals("5")) {
                    Toast.makeText(registerActivity, "请获取验证码验证码", Toast.LENGTH_SHORT).show();
                } else if (registerActivity.signKey.equals("6")) {
                    Toast.makeText(registerActivity, "您的手机号已经注册", Toast.LENGTH_SHORT).show();
                } else if (registerActivity.signKey.equals("7")) {
                    Toast.makeText(registerActivity, "注册失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 333://短信验证码请求数据错误
                // Only "-1" and "-2" have messages; any other nonzero errorno posts 333 but shows
                // no toast.
                if (registerActivity.errorNo.equals("-1")) {
                    Toast.makeText(registerActivity, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                } else if (registerActivity.errorNo.equals("-2")) {
                    Toast.makeText(registerActivity, "手机号已被注册", Toast.LENGTH_SHORT).show();
                }
                break;
            case 444://短信验证码发送成功
                Toast.makeText(registerActivity, "短信验证码已发送", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor backEdit = registerActivity.prefs.edit();
                // 120 is the countdown length in seconds. timeback_start records the start time in
                // epoch seconds, and this handler only ever resets it to 0.
                backEdit.putInt("timeback", 120);
                backEdit.putLong("timeback_start", System.currentTimeMillis() / 1000);
                backEdit.commit();
                // A running task is cancelled first, so two tasks never decrement the same
                // counter. CountdownTask is an inner class, hence the registerActivity.new form.
                if (registerActivity.timerTask != null) {
                    registerActivity.timerTask.cancel();
                }
                registerActivity.timerTask = registerActivity.new CountdownTask();
                // The first run is immediate and later runs follow every 1000 ms.
                registerActivity.timer.schedule(registerActivity.timerTask, 0, 1000);
                break;
            case 898://倒计时验证码
                // Worked example: after 444 stores 120, the first 898 writes 119 and shows
                // "119秒后可重新获取". When timeback reaches 1, the next 898 takes the else branch, so
                // the label never shows 0.
                if (registerActivity.prefs.getInt("timeback", 0) > 1) {
                    registerActivity.prefs.edit().putInt("timeback", (registerActivity.prefs.getInt("timeback", 0) - 1)).commit();
                    registerActivity.verifyButton.setClickable(false);
                    registerActivity.verifyButton.setBackgroundResource(R.drawable.rect_with_edge_grey);
                    registerActivity.verifyButton.setText(registerActivity.prefs.getInt("timeback", 0) + "秒后可重新获取");

                } else {
                    // The countdown ends here: timeback_start goes back to 0 and the button is
                    // re-enabled. timeback keeps its last value until the next 444 stores 120
                    // again.
                    registerActivity.prefs.edit().putLong("timeback_start", 0).commit();//存储倒数起始时间为0
                    registerActivity.verifyButton.setText("获取验证码");
                    registerActivity.verifyButton.setClickable(true);
                    registerActivity.verifyButton.setBackgroundResource(R.drawable.rect_with_edge_activity_bg);
                    // Cancelling the task stops further ticks, so 898 is not posted again until a
                    // new countdown starts.
                    registerActivity.timerTask.cancel();
                }
                break;
        }
    }
}
