package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK interface of the same name (the real SDK can't be had here): where
 * IWeiboShareAPI.handleWeiboResponse hands a share answer.
 */
public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
