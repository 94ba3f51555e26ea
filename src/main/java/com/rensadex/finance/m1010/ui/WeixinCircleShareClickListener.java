/*
 * Click handler that sends a SHARE_MEDIA.WEIXIN_CIRCLE share through the Umeng ShareAction
 * builder, with owner.shareTitle as both title and text plus shareUrl and shareMedia, then
 * dismisses the owner's dialog.
 */
package com.rensadex.finance.m1010.ui;

import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到微信朋友圈并关闭分享对话框.
 */
class WeixinCircleShareClickListener implements View.OnClickListener {
    final NewsDetailViewFA owner;

    WeixinCircleShareClickListener(NewsDetailViewFA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

                    new ShareAction(owner).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(owner.shareListener)
                            .withTitle(owner.shareTitle)
                            .withText(owner.shareTitle)
                            .withTargetUrl(owner.shareUrl)
                            .withMedia(owner.shareMedia)
                            .share();
            // The dialog closes whatever the share outcome, since nothing here checks a result
            // before dismissing.
            owner.dialog.dismiss();
            }
            }
