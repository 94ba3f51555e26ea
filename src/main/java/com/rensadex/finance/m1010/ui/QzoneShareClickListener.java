/*
 * Click handler that sends a SHARE_MEDIA.QZONE share through the Umeng ShareAction builder, with
 * owner.shareTitle as both title and text plus shareUrl and shareMedia, then dismisses the owner's
 * dialog.
 */
package com.rensadex.finance.m1010.ui;

import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

class QzoneShareClickListener implements View.OnClickListener {
    final NewsDetailViewFA owner;

    QzoneShareClickListener(NewsDetailViewFA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        new ShareAction(owner).setPlatform(SHARE_MEDIA.QZONE).setCallback(owner.shareListener)
                .withTitle(owner.shareTitle)
                .withText(owner.shareTitle)
                .withTargetUrl(owner.shareUrl)
                .withMedia(owner.shareMedia)
                .share();
        owner.dialog.dismiss();
    }
}
