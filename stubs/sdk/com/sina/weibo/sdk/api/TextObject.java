package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo share SDK (not served by any registry): the text of a message.
 */
public class TextObject {
    public String text;
}
