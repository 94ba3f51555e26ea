/*
 * Writes every change of the night-silence switch straight to ActivityChecker's stored setting,
 * using the settings activity as the context.
 */
package com.rensadex.finance.account.ui;

import android.widget.CompoundButton;

import com.rensadex.finance.mxxxx.account.ActivityChecker;

class SilentNightSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MXXXXSettingA settingsActivity;

    SilentNightSwitchListener(MXXXXSettingA settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ActivityChecker.setLiveSilentNight(settingsActivity, isChecked);
    }
}
