package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK class of the same name (the real SDK can't be had here): the image of
 * a Weibo share, as encoded bytes.
 */
public class ImageObject {
    public byte[] imageData;
}
