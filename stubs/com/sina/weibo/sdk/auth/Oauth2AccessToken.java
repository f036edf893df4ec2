package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK class of the same name (the real SDK can't be had here): the token a
 * login hands back, read from the Bundle keys of the real SDK ("uid", "access_token",
 * "refresh_token", "expires_in" in seconds). Under the stand-in its values are only those a test
 * set in WeiboStandIn, never a real token.
 */
public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle != null) {
            accessToken.uid = nonNull(bundle.getString("uid"));
            accessToken.token = nonNull(bundle.getString("access_token"));
            accessToken.refreshToken = nonNull(bundle.getString("refresh_token"));
            String expiresIn = bundle.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
                accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            }
        }
        return accessToken;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** A token is valid while it is not empty and has not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /** When the token expires, in milliseconds since the epoch; 0 if unknown. */
    public long getExpiresTime() {
        return expiresTime;
    }
}
