package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat Open SDK class of the same name (the real SDK can't be had here): a
 * request the app hands to {@link com.tencent.mm.sdk.openapi.IWXAPI#sendReq}. The transaction tag
 * comes back unchanged on the answer, so WXEntryActivity can route it.
 */
public abstract class BaseReq {
    public String transaction;
}
