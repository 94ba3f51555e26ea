/*
 * Keeps the 5-second auto-refresh switch exclusive with the 10-second one and stores the matching
 * refresh interval, or "refresh_non_auto" when it is switched off.
 */
package com.rensadex.finance.account.ui;

import android.widget.CompoundButton;

import com.rensadex.finance.mxxxx.account.ActivityChecker;

class AutoRefresh5Listener implements CompoundButton.OnCheckedChangeListener {
    final MXXXXSettingA settingsActivity;
    AutoRefresh5Listener(MXXXXSettingA settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The other switch is cleared before "5" is stored: if clearing it fires its listener
            // and writes "refresh_non_auto", the next line overwrites that.
            settingsActivity.refresh10sSwitch.setChecked(false);
            ActivityChecker.setRefreshInterval(settingsActivity, "5");
        } else {
            ActivityChecker.setRefreshInterval(settingsActivity, "refresh_non_auto");
        }
    }
}
