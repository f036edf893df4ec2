package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat Open SDK class of the same name (the real SDK can't be had here): an
 * image, as encoded bytes, shared in a WXMediaMessage.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
}
