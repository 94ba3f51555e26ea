/*
 * Reacts to the push switch on MXXXXSettingA by saving the choice through ActivityChecker and then
 * enabling or disabling the Umeng PushAgent. It checks afterwards whether the change took. Turning
 * push on also needs a device token: it comes from ActivityChecker, or, if that store returns "",
 * from UmengRegistrar and is saved back. With no token, or if the agent stays disabled, a failure
 * dialog is shown. If turning push off does not take, the switch is checked again.
 */
package com.rensadex.finance.account.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.rensadex.finance.MyApplication;
import com.rensadex.finance.R;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

class PushSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Package-visible so that PushFailureDialogListener can reach the settings screen's switch.
     */
    final MXXXXSettingA settingActivity;

    PushSwitchCheckedListener(MXXXXSettingA settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is saved before the SDK call, so it records the user's choice even when
        // enabling or disabling fails below.
        ActivityChecker.setPushEnabled(settingActivity, isChecked);
        //通过友盟开启、推送
        if (isChecked) {
            // tv_notifyswitch is hidden while push is on and shown again when push is off.
            settingActivity.findViewById(R.id.tv_notifyswitch).setVisibility(View.GONE);

            PushAgent mPushAgent = PushAgent.getInstance(settingActivity.getApplicationContext());
            mPushAgent.enable();
            if (mPushAgent.isEnabled()) {
                MyApplication.logger.log("enabled 111");
                String token = ActivityChecker.getDeviceToken(settingActivity.getActivityContext());
                if (token.equals("")) {
                    //假如没有,ActivityChecker未保存token;无法获取,这里直接赋值
                    token = UmengRegistrar.getRegistrationId(settingActivity.getActivityContext());
                    ActivityChecker.setDeviceToken(settingActivity.getActivityContext(), token);
                }
                // The token is read back from storage instead of being reused, so the check below
                // sees exactly what was stored.
                token = ActivityChecker.getDeviceToken(settingActivity.getActivityContext());
                if (!token.equals("")) {
                    MyApplication.logger.log("device_token->" + token);
                    Toast.makeText(settingActivity.getApplicationContext(), "已打开", Toast.LENGTH_SHORT).show();
                } else {
                    MyApplication.logger.log("enabled disabled 111");
                    //如果gettoken发现为空,开启失败
                    AlertDialog.Builder builder = new AlertDialog.Builder(settingActivity.getActivityContext());
                    builder.setTitle("开启失败")
                            .setMessage("请检查网络或稍后再试")
                            .setCancelable(true)
                            .setPositiveButton("确定", new PushFailureDialogListener(this));
                    builder.show();
                }
            } else {
                MyApplication.logger.log("disabled 111");
                // The agent still reports disabled after enable(), so the same failure dialog is
                // shown.
                AlertDialog.Builder builder = new AlertDialog.Builder(settingActivity.getActivityContext());
                builder.setTitle("开启失败")
                        .setMessage("请检查网络或稍后再试")
                        .setCancelable(true)
                        .setPositiveButton("确定", new DismissClickListener(this));
                builder.show();
            }
        } else {
            settingActivity.findViewById(R.id.tv_notifyswitch).setVisibility(View.VISIBLE);

            PushAgent mPushAgent = PushAgent.getInstance(settingActivity.getApplicationContext());
            mPushAgent.disable();
            if (mPushAgent.isEnabled()) {
                MyApplication.logger.log("enabled 222");
                // Checking the switch again keeps it in step with the agent, which still reports
                // enabled.
                settingActivity.newsNotifySwitch.setChecked(true);
                Toast.makeText(settingActivity.getApplicationContext(), "推送关闭失败", Toast.LENGTH_SHORT).show();
            } else {
                MyApplication.logger.log("disabled 222");
                Toast.makeText(settingActivity.getApplicationContext(), "已关闭", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
