package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat Open SDK class of the same name (the real SDK can't be had here): a web
 * page link shared in a WXMediaMessage.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
