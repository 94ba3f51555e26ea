package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's platforms (not served by any registry): the platforms the
 * app shares to.
 */
public enum SHARE_MEDIA {
    /**
     * Umeng's own enum lists many more platforms.
     */
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
