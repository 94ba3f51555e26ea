package com.rensadex.finance.share;

import android.app.Activity;
import android.os.Bundle;

/**
 * Runs on the main thread after posting. When tencentApi is null, nothing is shared and no
 * listener callback fires.
 */
class QzoneShareRunnable implements Runnable {
    final ShareHelper helper;
    final Bundle params;

    QzoneShareRunnable(ShareHelper params, Bundle params2) {
        this.helper = params;
        this.params = params2;
    }

    @Override
    public void run() {
        if (helper.tencentApi != null) {
            helper.tencentApi.shareToQzone((Activity) helper.context, params, helper.qqListener);
        }
    }
}
