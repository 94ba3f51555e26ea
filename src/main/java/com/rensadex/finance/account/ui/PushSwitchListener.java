/*
 * Stores the high live-state flag from this switch. Turning it on also turns liveSelfRefreshSwitch
 * on, and in both directions message 886 goes to the settings screen's handler after the flag is
 * written.
 */
package com.rensadex.finance.account.ui;

import android.widget.CompoundButton;

import com.rensadex.finance.mxxxx.account.ActivityChecker;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener{
    final MXXXXSettingA settingsActivity;
    PushSwitchListener(MXXXXSettingA settingsActivity){
        this.settingsActivity = settingsActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ActivityChecker.setLiveStateHigh(settingsActivity, isChecked);
        if (isChecked) {
            settingsActivity.liveSelfRefreshSwitch.setChecked(true);
        }
        settingsActivity.handler.sendEmptyMessage(886);
    }
}
