package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK class of the same name (the real SDK can't be had here): the answer
 * to a share; errCode is one of WBConstants.ErrorCode.
 */
public class BaseResponse {
    public int errCode;
    public String transaction;
}
