package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat Open SDK class of the same name (the real SDK can't be had here): the
 * message of a share, with its title, description, thumbnail bytes and one media object.
 */
public class WXMediaMessage {

    /** What the message carries: a web page or an image. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;
}
