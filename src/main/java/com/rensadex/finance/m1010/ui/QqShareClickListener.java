/*
 * Click handler that sends a SHARE_MEDIA.QQ share through the Umeng ShareAction builder, using the
 * owner's shareTitle as both title and text plus its shareUrl and shareMedia, reporting to
 * owner.shareListener, and then closes the owner's dialog.
 */
package com.rensadex.finance.m1010.ui;

import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到 QQ 并关闭分享对话框.
 */
class QqShareClickListener implements View.OnClickListener {
    final NewsDetailViewFA owner;

    QqShareClickListener(NewsDetailViewFA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        new ShareAction(owner).setPlatform(SHARE_MEDIA.QQ).setCallback(owner.shareListener)
                .withTitle(owner.shareTitle)
                .withText(owner.shareTitle)
                .withTargetUrl(owner.shareUrl)
                .withMedia(owner.shareMedia)
                .share();
        owner.dialog.dismiss();

    }
}
