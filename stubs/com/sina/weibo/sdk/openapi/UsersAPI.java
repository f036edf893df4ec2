package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WeiboStandIn;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * Stand-in for the Weibo SDK class of the same name (the real SDK can't be had here): the
 * users/show call of the Weibo open API. No server is asked: show answers on the main thread with
 * the user JSON that the run or test set in {@link WeiboStandIn}, or an error when none is set or
 * the token is not valid.
 */
public class UsersAPI {
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void show(long uid, final RequestListener listener) {
        WeiboStandIn.userRequests.add(uid);
        final String json = WeiboStandIn.userJson;
        final boolean tokenValid = accessToken != null && accessToken.isSessionValid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!tokenValid) {
                    listener.onWeiboException(new WeiboException("invalid access token"));
                } else if (json == null) {
                    listener.onWeiboException(new WeiboException("no user set for this run"));
                } else {
                    LogUtil.d("UsersAPI", "users/show: " + json);
                    listener.onComplete(json);
                }
            }
        });
    }
}
