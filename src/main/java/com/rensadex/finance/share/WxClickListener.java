/*
 * Handles the WeChat chat button. If wxInstalled is false it shows a toast and keeps the dialog
 * open; otherwise it shares using the helper's shareType and closes the dialog.
 */
package com.rensadex.finance.share;

import android.view.View;
import android.widget.Toast;

class WxClickListener implements View.OnClickListener {
    final ShareHelper helper;

    WxClickListener(ShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (!helper.wxInstalled) {
            Toast.makeText(helper.context, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            helper.shareToWeixin(helper.shareType);
            helper.shareDialog.dismiss();
        }
    }
}
