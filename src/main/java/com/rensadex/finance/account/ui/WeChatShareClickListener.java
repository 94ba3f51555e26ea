/*
 * Shares followUrl and shareImage to WEIXIN with a fixed title and text and logs each click. It
 * reports the outcome to the activity's shareListener and then closes shareDialog.
 */
package com.rensadex.finance.account.ui;

import android.util.Log;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

class WeChatShareClickListener implements View.OnClickListener {
    private final MXXXXListA listActivity;

    WeChatShareClickListener(MXXXXListA listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onClick(View v) {
        Log.e("ZXK", "wx");
        // A new ShareAction is built on every click, so no settings carry over between taps.
        new ShareAction(listActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(listActivity.shareListener)
                .withTitle("示例资讯，专注全球投资").withText("示例资讯，专注全球投资")
                .withTargetUrl(listActivity.followUrl).withMedia(listActivity.shareImage).share();
        listActivity.shareDialog.dismiss();
    }
}
