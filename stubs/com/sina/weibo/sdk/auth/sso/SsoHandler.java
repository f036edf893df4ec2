package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WeiboStandIn;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * Stand-in for the Weibo SDK class of the same name (the real SDK can't be had here): single
 * sign-on through the Weibo app. No Weibo app is asked: authorize answers on the main thread with
 * what the run or test set in {@link WeiboStandIn} (cancelled by default). A result that the host
 * activity forwards to authorizeCallBack before that (request code 32973, as in the real SDK)
 * answers instead: RESULT_OK with the token values as extras, anything else a cancel.
 */
public class SsoHandler {
    private static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final AuthInfo authInfo;
    private WeiboAuthListener pending;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        WeiboStandIn.authRequests.add(authInfo);
        pending = listener;
        final Bundle values = WeiboStandIn.authValues == null ? null : new Bundle(WeiboStandIn.authValues);
        final String error = WeiboStandIn.authError;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (values != null) {
                    complete(values);
                } else if (error != null) {
                    WeiboAuthListener listener = take();
                    if (listener != null) {
                        LogUtil.d("SsoHandler", "auth error: " + error);
                        listener.onWeiboException(new WeiboException(error));
                    }
                } else {
                    cancel();
                }
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            complete(data.getExtras());
        } else {
            cancel();
        }
    }

    /** The pending listener, once: a login is answered only the first time. */
    private WeiboAuthListener take() {
        WeiboAuthListener listener = pending;
        pending = null;
        return listener;
    }

    private void complete(Bundle values) {
        WeiboAuthListener listener = take();
        if (listener != null) {
            LogUtil.d("SsoHandler", "auth complete for uid " + values.getString("uid"));
            listener.onComplete(values);
        }
    }

    private void cancel() {
        WeiboAuthListener listener = take();
        if (listener != null) {
            LogUtil.d("SsoHandler", "auth cancelled");
            listener.onCancel();
        }
    }
}
