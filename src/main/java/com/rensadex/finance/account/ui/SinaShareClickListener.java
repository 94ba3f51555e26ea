/*
 * Shares followUrl and shareImage to SINA with a fixed text. It sends the outcome to the
 * activity's shareListener and then closes shareDialog.
 */
package com.rensadex.finance.account.ui;

import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

class SinaShareClickListener implements View.OnClickListener {
    private final MXXXXListA listActivity;

    SinaShareClickListener(MXXXXListA listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onClick(View v) {
        // Unlike the other share listeners, no withTitle call is made here.
        new ShareAction(listActivity).setPlatform(SHARE_MEDIA.SINA)
                .setCallback(listActivity.shareListener)
                .withText("示例资讯，专注全球投资").withTargetUrl(listActivity.followUrl).withMedia(listActivity.shareImage).share();
        listActivity.shareDialog.dismiss();

    }

}
