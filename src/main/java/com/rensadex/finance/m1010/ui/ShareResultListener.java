/*
 * Receives Umeng share callbacks: a result is only logged at debug level with its platform under
 * the tag plat, and the error and cancel callbacks do nothing.
 */
package com.rensadex.finance.m1010.ui;

import android.util.Log;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final NewsDetailViewFA owner;

    ShareResultListener(NewsDetailViewFA owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {

        Log.d("plat", "platform" + platform);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
