/*
 * Click handler that sends a SHARE_MEDIA.WEIXIN share through the Umeng ShareAction builder, with
 * owner.shareTitle as both title and text plus shareUrl and shareMedia, then dismisses the owner's
 * dialog.
 */
package com.rensadex.finance.m1010.ui;

import android.util.Log;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到微信并关闭分享对话框.
 */
class WeixinShareClickListener implements View.OnClickListener {
    final NewsDetailViewFA owner;

    WeixinShareClickListener(NewsDetailViewFA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Writes an error-level log entry under tag DEV with message wx on each click, before the
        // share starts.
        Log.e("DEV","wx");
                    new ShareAction(owner).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(owner.shareListener)
                            .withTitle(owner.shareTitle)
                            .withText(owner.shareTitle)
                            .withTargetUrl(owner.shareUrl)
                            .withMedia(owner.shareMedia)
                            .share();
            owner.dialog.dismiss();
            }
            }
