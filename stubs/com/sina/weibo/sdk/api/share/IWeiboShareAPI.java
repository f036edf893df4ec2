package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Weibo SDK interface of the same name (the real SDK can't be had here). Made by
 * {@link WeiboShareSDK}, which describes how it answers.
 */
public interface IWeiboShareAPI {

    /** Registers the app key with Weibo; true when it was accepted. */
    boolean registerApp();

    /** Sends a share; its answer comes back as an intent to the sending activity. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    /** Passes the share answer in the intent to the handler; false if the intent holds none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
