package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat Open SDK interface of the same name (the real SDK can't be had here).
 * Made by {@link WXAPIFactory}; how it answers is described in {@link WXStandIn}.
 */
public interface IWXAPI {

    /** Registers the app id with WeChat; true when it was accepted. */
    boolean registerApp(String appId);

    /** Sends a request to WeChat; its answer comes back as an intent to WXEntryActivity. */
    boolean sendReq(BaseReq req);

    /**
     * Reads an answer out of an intent that WeChat sent and passes it to the handler. False when
     * the intent holds no answer.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
