package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.lib.server.model.IModel;

/**
 * WeChat OAuth token answer (sns/oauth2/access_token and refresh_token), read as it comes, without
 * the app's result envelope. A failed call carries only errcode and errmsg.
 */
public class AccessTokenModel implements IModel {

    @JSONField(name = "access_token")
    private String accessToken;

    @JSONField(name = "refresh_token")
    private String refreshToken;

    @JSONField(name = "openid")
    private String openID;

    /**
     * Kept as text so that a missing code reads as empty: only an error answer has one.
     */
    @JSONField(name = "errcode")
    private String errCode;

    @JSONField(name = "errmsg")
    private String errMsg;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
