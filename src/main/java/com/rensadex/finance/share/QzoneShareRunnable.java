/*
 * Sends a prepared Qzone share once ShareHelper has posted it to the main thread. The call is
 * skipped when tencentApi is null, and the helper's context must be an Activity or the cast
 * throws.
 */
package com.rensadex.finance.share;

import android.app.Activity;
import android.os.Bundle;

class QzoneShareRunnable implements Runnable {
    final ShareHelper helper;
    final Bundle params;

    QzoneShareRunnable(ShareHelper helper, Bundle params) {
        this.helper = helper;
        this.params = params;
    }

    @Override
    public void run() {
        if (helper.tencentApi != null) {
            helper.tencentApi.shareToQzone((Activity) helper.context, params, helper.qqListener);
        }
    }
}
