package com.rensadex.finance.account.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that turns the news notification switch off and then closes the dialog,
 * reaching the settings screen through the given PushSwitchCheckedListener's settingActivity.
 */
class DismissClickListener implements DialogInterface.OnClickListener{
    final PushSwitchCheckedListener toggleListener;

    DismissClickListener(PushSwitchCheckedListener listener){
        toggleListener = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        toggleListener.settingActivity.newsNotifySwitch.setChecked(false);
        dialog.dismiss();
    }
}
