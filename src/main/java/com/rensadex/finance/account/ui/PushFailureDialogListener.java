/*
 * Button listener for the push-failure dialog. It unchecks newsNotifySwitch on the settings
 * screen, reached through the PushSwitchCheckedListener it was built with, and then closes the
 * dialog.
 */
package com.rensadex.finance.account.ui;

import android.content.DialogInterface;

class PushFailureDialogListener implements DialogInterface.OnClickListener {
    private final PushSwitchCheckedListener toggleListener;

    PushFailureDialogListener(PushSwitchCheckedListener listener) {
        this.toggleListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        toggleListener.settingActivity.newsNotifySwitch.setChecked(false);
        dialog.dismiss();
    }
}
