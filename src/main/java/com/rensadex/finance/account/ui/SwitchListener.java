/*
 * Writes the switch state straight through as the live status-bar refresh setting, with no effect
 * on other switches or the settings handler.
 */
package com.rensadex.finance.account.ui;

import android.widget.CompoundButton;

import com.rensadex.finance.mxxxx.account.ActivityChecker;

class SwitchListener implements CompoundButton.OnCheckedChangeListener {

    final MXXXXSettingA settingsActivity;

    SwitchListener(MXXXXSettingA settingsActivity) {
        this.settingsActivity = settingsActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ActivityChecker.setLiveStatusBarRefresh(settingsActivity, isChecked);
    }
}
