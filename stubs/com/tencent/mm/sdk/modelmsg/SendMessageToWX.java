package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat Open SDK class of the same name (the real SDK can't be had here): a
 * share of a message to a chat (session) or to the timeline (Moments).
 */
public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    /** The share request; scene picks chat or timeline. */
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
