/*
 * Handler for MXXXXSettingA. Code 111 enables the Umeng PushAgent and 222 disables it. Code 886
 * turns liveSelfRefreshSwitch off when none of the high, mid and low live-state switches is
 * checked. Other codes are ignored.
 */
package com.rensadex.finance.account.ui;

import android.os.Handler;
import android.os.Message;

import com.umeng.message.PushAgent;

class SettingHandler extends Handler {
    private final MXXXXSettingA settingActivity;

    SettingHandler(MXXXXSettingA settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                PushAgent.getInstance(settingActivity.getApplicationContext()).enable();
                break;
            case 222:
                PushAgent.getInstance(settingActivity.getApplicationContext()).disable();
                break;
            case 886:
                // SettingNotifyCheckedListener posts 886 after each toggle, so unchecking the last
                // live-state level also clears the refresh switch.
                if (!settingActivity.liveStateHighSwitch.isChecked() && !settingActivity.liveStateMidSwitch.isChecked() && !settingActivity.liveStateLowSwitch.isChecked()) {
                    settingActivity.liveSelfRefreshSwitch.setChecked(false);
                }
                break;
        }
    }
}
