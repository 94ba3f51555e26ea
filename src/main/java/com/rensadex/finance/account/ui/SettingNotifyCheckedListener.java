/*
 * Saves a notify switch's state through ActivityChecker and checks liveSelfRefreshSwitch when that
 * switch turns on. It then posts 886, so the handler can clear the refresh switch once no
 * live-state level is left checked.
 */
package com.rensadex.finance.account.ui;

import android.widget.CompoundButton;

import com.rensadex.finance.mxxxx.account.ActivityChecker;

class SettingNotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA settingActivity;

    SettingNotifyCheckedListener(MXXXXSettingA settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ActivityChecker.setNotifyEnabled(settingActivity, isChecked);
        if (isChecked) {
            settingActivity.liveSelfRefreshSwitch.setChecked(true);
        }
        settingActivity.handler.sendEmptyMessage(886);
    }
}
