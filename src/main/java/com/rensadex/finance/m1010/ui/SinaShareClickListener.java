/*
 * Click handler that sends a SHARE_MEDIA.SINA share with owner.shareTitle as the text, plus
 * shareUrl and shareMedia but no separate title, then dismisses the owner's dialog.
 */
package com.rensadex.finance.m1010.ui;

import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到新浪微博并关闭分享对话框.
 */
class SinaShareClickListener implements View.OnClickListener {
    final NewsDetailViewFA owner;

    SinaShareClickListener(NewsDetailViewFA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new ShareAction(owner).setPlatform(SHARE_MEDIA.SINA).setCallback(owner.shareListener)
                .withText(owner.shareTitle).withTargetUrl(owner.shareUrl).withMedia(owner.shareMedia)
                .share();
        owner.dialog.dismiss();
    }
}
