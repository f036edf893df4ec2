package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK class of the same name (the real SDK can't be had here): a share
 * made of an optional text and an optional image.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
