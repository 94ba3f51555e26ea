/*
 * Handles the Moments button. It checks wxApiSupported, the API-level flag, rather than
 * wxInstalled; on success it shares using the helper's shareType and closes the dialog.
 */
package com.rensadex.finance.share;

import android.view.View;
import android.widget.Toast;

class WxMomentsClickListener implements View.OnClickListener {
    final ShareHelper helper;

    WxMomentsClickListener(ShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (!helper.wxApiSupported) {
            Toast.makeText(helper.context, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            helper.shareToWxMoments(helper.shareType);
            helper.shareDialog.dismiss();
        }
    }
}
