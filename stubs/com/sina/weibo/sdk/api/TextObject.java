package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK class of the same name (the real SDK can't be had here): the text of
 * a Weibo share.
 */
public class TextObject {
    public String title;
    public String text;
}
