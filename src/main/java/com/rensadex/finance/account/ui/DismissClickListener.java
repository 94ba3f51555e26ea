package com.rensadex.finance.account.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{
    final PushSwitchCheckedListener dialogHolder;

    DismissClickListener(PushSwitchCheckedListener listener){
        dialogHolder = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogHolder.settingActivity.newsNotifySwitch.setChecked(false);
        dialog.dismiss();
    }
}
