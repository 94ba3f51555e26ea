/*
 * Share callback for MXXXXListA. Only a successful result is logged, with its platform; cancel and
 * error do nothing, so this class gives the user no feedback.
 */
package com.rensadex.finance.account.ui;

import android.util.Log;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    private final MXXXXListA listActivity;

    ShareResultListener(MXXXXListA listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Log.d("plat", "platform" + platform);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {

    }
}
