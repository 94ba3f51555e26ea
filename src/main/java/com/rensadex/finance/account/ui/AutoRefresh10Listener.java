/*
 * Keeps the 10-second auto-refresh switch exclusive with the 5-second one and stores the matching
 * refresh interval, or "refresh_non_auto" when it is switched off.
 */
package com.rensadex.finance.account.ui;

import android.widget.CompoundButton;

import com.rensadex.finance.mxxxx.account.ActivityChecker;

class AutoRefresh10Listener implements CompoundButton.OnCheckedChangeListener {
    final MXXXXSettingA settingsActivity;
    AutoRefresh10Listener(MXXXXSettingA settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The other switch is cleared before "10" is stored: if clearing it fires its listener
            // and writes "refresh_non_auto", the next line overwrites that.
            settingsActivity.refresh5sSwitch.setChecked(false);
            ActivityChecker.setRefreshInterval(settingsActivity, "10");
        } else {
            ActivityChecker.setRefreshInterval(settingsActivity, "refresh_non_auto");
        }
    }
}
