/*
 * Handles the QQ button. If qqInstalled is false it shows a toast and keeps the dialog open;
 * otherwise it shares using the helper's current shareType and closes the dialog.
 */
package com.rensadex.finance.share;

import android.view.View;
import android.widget.Toast;

class QqClickListener implements View.OnClickListener {
    final ShareHelper helper;

    QqClickListener(ShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (!helper.qqInstalled) {
            Toast.makeText(helper.context, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            helper.shareToQq(helper.shareType);
            helper.shareDialog.dismiss();
        }
    }
}
