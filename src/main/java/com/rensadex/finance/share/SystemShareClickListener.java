/*
 * Handles the system share button. If systemShareAvailable is false it shows a toast; otherwise it
 * opens the Android chooser through shareSystem and closes the dialog.
 */
package com.rensadex.finance.share;

import android.view.View;
import android.widget.Toast;

class SystemShareClickListener implements View.OnClickListener {
    final ShareHelper helper;

    SystemShareClickListener(ShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (!helper.systemShareAvailable) {
            Toast.makeText(helper.context, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            helper.shareSystem();
            helper.shareDialog.dismiss();
        }
    }
}
