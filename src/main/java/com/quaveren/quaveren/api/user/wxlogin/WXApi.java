/*
 * Wraps the WeChat SDK login flow. The app is registered on construction, and sendAuthRequest or
 * sendAuth asks WeChat for an authorization code. requestAccessToken, refreshAccessToken and
 * requestUserInfo turn codes and tokens into server requests. Their callbacks write results back
 * into this object's package-private fields and post EventBus events, which is how callers learn
 * the outcome.
 */
package com.quaveren.quaveren.api.user.wxlogin;

import android.content.Context;
import android.text.TextUtils;

import com.quaveren.quaveren.model.AccessTokenModel;
import com.quaveren.quaveren.model.WXUserInfo;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.request.ServerRequest;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXApi {
    private IWXAPI api;
    /**
     * Shared by requestAccessToken and refreshAccessToken, so starting either one cancels any
     * exchange or refresh still running.
     */
    private ServerRequest accessTokenRequest;
    private ServerRequest userInfoRequest;
    /**
     * Written by the token callbacks and holds the last reply, including one that carried an error
     * code.
     */
    AccessTokenModel accessTokenModel;
    /**
     * Written by UserInfoListener when a reply arrives.
     */
    WXUserInfo userInfo;

    public WXApi(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        registerApp();
    }

    public IWXAPI getApi() {
        return api;
    }

    public AccessTokenModel getAccessTokenModel() {
        return accessTokenModel;
    }

    public void registerApp() {
        api.registerApp("YOUR_WECHAT_APP_ID");
    }


    /**
     * 获取登陆授权的code
     */
    public void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.transaction = "quaveren_wx_auth";
        api.sendReq(req);
    }

    public void sendAuth(String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Unlike sendAuthRequest, the transaction value here is supplied by the caller instead of
        // being fixed.
        req.transaction = state;
        api.sendReq(req);
    }

    public void requestAccessToken(String code) {
        // An empty code sends nothing and posts no event, so listeners waiting for a ToggleEvent
        // receive none.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        ServerRequest.cancelRequest(accessTokenRequest);
        String url = AuthUrlBuilder.buildUrl(code);
        AppLogger.debug("requestAccessTokenUrl:" + url);
        accessTokenRequest = new ServerRequest(url, new AccessTokenModel());
        accessTokenRequest.setCallback(new AccessTokenListener(this));
        accessTokenRequest.execute();
    }

    public void refreshAccessToken(String refreshToken) {
        if (TextUtils.isEmpty(refreshToken)) {
            return;
        }
        ServerRequest.cancelRequest(accessTokenRequest);
        accessTokenRequest = new ServerRequest(AuthUrlBuilder.buildUrl(refreshToken), new AccessTokenModel());
        accessTokenRequest.setCallback(new RefreshTokenListener(this));
        accessTokenRequest.execute();
    }

    public void requestUserInfo(String accessToken, String openid) {
        AppLogger.debug("获取微信用户信息");
        // Any earlier user-info request still running is cancelled first. Unlike the token
        // methods, this one does not check its arguments for empty values.
        ServerRequest.cancelRequest(userInfoRequest);
        String url = AuthUrlBuilder.buildUrl(accessToken, openid);
        userInfoRequest = new ServerRequest(url, new WXUserInfo());
        userInfoRequest.setCallback(new UserInfoListener(this));
        userInfoRequest.execute();
    }
}
