package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo share SDK (not served by any registry): the parts of one post.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
