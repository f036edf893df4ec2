package com.quaveren.quaveren.api.user.wxlogin;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URLs of WeChat's OAuth web API (the sns endpoints that WXApi asks after the SDK has handed back
 * a code). The host is WeChat's unless a run sets the system property quaveren.wx.api_base_url,
 * e.g. to the backend stand-in.
 */
class AuthUrlBuilder {

    static final String BASE_URL_PROPERTY = "quaveren.wx.api_base_url";

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * Exchanges an authorization code for an access token, refresh token and openid.
     */
    static String buildUrl(String code) {
        return Uri.parse(getBaseUrl() + "/sns/oauth2/access_token").buildUpon()
                .appendQueryParameter("appid", APP_ID)
                .appendQueryParameter("secret", APP_SECRET)
                .appendQueryParameter("code", code)
                .appendQueryParameter("grant_type", "authorization_code")
                .build().toString();
    }

    /**
     * The profile of the WeChat user the token belongs to.
     */
    static String buildUrl(String accessToken, String openid) {
        return Uri.parse(getBaseUrl() + "/sns/userinfo").buildUpon()
                .appendQueryParameter("access_token", accessToken)
                .appendQueryParameter("openid", openid)
                .build().toString();
    }

    private static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = "https://api.weixin.qq.com";
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
