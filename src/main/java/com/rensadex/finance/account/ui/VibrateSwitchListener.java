/*
 * Saves the vibration flag from the switch. Enabling vibration also turns liveSelfRefreshSwitch
 * on, and message 886 goes to the settings handler either way after the flag is saved.
 */
package com.rensadex.finance.account.ui;

import android.widget.CompoundButton;

import com.rensadex.finance.mxxxx.account.ActivityChecker;

class VibrateSwitchListener implements CompoundButton.OnCheckedChangeListener{
    final MXXXXSettingA settingsActivity;

    VibrateSwitchListener(MXXXXSettingA settingsActivity){
        this.settingsActivity = settingsActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ActivityChecker.setVibrateEnabled(settingsActivity, isChecked);
        if (isChecked) {
            settingsActivity.liveSelfRefreshSwitch.setChecked(true);
        }
        settingsActivity.handler.sendEmptyMessage(886);
    }
}
