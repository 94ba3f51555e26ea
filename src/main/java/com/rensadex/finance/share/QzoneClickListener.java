/*
 * Handles the Qzone button. If qzoneSupported is false it shows a toast and keeps the dialog open;
 * otherwise it shares using the helper's shareType and closes the dialog.
 */
package com.rensadex.finance.share;

import android.view.View;
import android.widget.Toast;

class QzoneClickListener implements View.OnClickListener {
    final ShareHelper helper;

    QzoneClickListener(ShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (!helper.qzoneSupported) {
            Toast.makeText(helper.context, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            helper.shareToQzone(helper.shareType);
            helper.shareDialog.dismiss();
        }
    }
}
