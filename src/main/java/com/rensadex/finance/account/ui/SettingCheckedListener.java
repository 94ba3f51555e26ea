/*
 * Saves the night-mode flag from the switch, then has the settings screen apply the day or night
 * theme.
 */
package com.rensadex.finance.account.ui;

import android.widget.CompoundButton;

import com.rensadex.finance.mxxxx.account.ActivityChecker;

class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener{
    final MXXXXSettingA settingsActivity;
    SettingCheckedListener(MXXXXSettingA settingsActivity){
        this.settingsActivity = settingsActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ActivityChecker.setNightMode(settingsActivity, true);
        } else {
            ActivityChecker.setNightMode(settingsActivity, false);
        }

        // The theme is applied after the flag is saved, whichever way the switch moved.
        settingsActivity.applyDayNightTheme();
    }
}
