/*
 * Master switch for the live feature: it saves the enabled flag first. Disabling stops the live
 * service and clears the high, mid and low state switches. Enabling restarts the service and
 * checks only the high switch.
 */
package com.rensadex.finance.account.ui;

import android.widget.CompoundButton;

import com.rensadex.finance.mxxxx.account.ActivityChecker;

class ToggleGroupListener implements CompoundButton.OnCheckedChangeListener{
    final MXXXXSettingA settingsActivity;

    ToggleGroupListener(MXXXXSettingA settingsActivity){
        this.settingsActivity = settingsActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ActivityChecker.setLiveEnabled(settingsActivity, isChecked);
        if (!isChecked) {
            settingsActivity.stopLiveService();
            settingsActivity.liveStateHighSwitch.setChecked(false);
            settingsActivity.liveStateMidSwitch.setChecked(false);
            settingsActivity.liveStateLowSwitch.setChecked(false);
        } else {
            // Stopping first makes enabling act as a restart, even if a service was already
            // running.
            settingsActivity.stopLiveService();
            settingsActivity.startLiveService();
            settingsActivity.liveStateHighSwitch.setChecked(true);
        }
    }
}
