package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK interface of the same name (the real SDK can't be had here): the
 * outcome of a login. onComplete gets the token values in a Bundle (see Oauth2AccessToken).
 */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
