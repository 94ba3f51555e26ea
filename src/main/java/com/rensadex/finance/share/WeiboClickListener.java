/*
 * Handles the Weibo button. If weiboInstalled is false it shows a toast and keeps the dialog open;
 * otherwise it shares using the helper's shareType and closes the dialog.
 */
package com.rensadex.finance.share;

import android.view.View;
import android.widget.Toast;

class WeiboClickListener implements View.OnClickListener {
    final ShareHelper helper;

    WeiboClickListener(ShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (!helper.weiboInstalled) {
            Toast.makeText(helper.context, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            helper.shareToWeibo(helper.shareType);
            helper.shareDialog.dismiss();
        }
    }
}
