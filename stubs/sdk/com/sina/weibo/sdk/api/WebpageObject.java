package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo share SDK (not served by any registry): a web page card.
 */
public class WebpageObject extends BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
}
