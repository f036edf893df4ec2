/*
 * Builds the WeChat login request from WXLoginRequestInfo, following the Weibo flow but with type
 * wechat and an extra unionid; the response payload is parsed into the AccountInfo from
 * getSubModel.
 */
package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.quaveren.quaveren.util.AesUtils;

import java.io.Serializable;
import java.util.HashMap;

public class WXLoginModel extends BaseRequestModel<AccountInfo>{

    @Override
    protected AccountInfo getSubModel() {
        return new AccountInfo();
    }

    /**
     * Differs from the Weibo map in key handling: access_token is put only when non-empty, the uid
     * goes out as wxuid, and unionid is always put, null included.
     */
    public static HashMap<String, String> formatParams(WXLoginRequestInfo requestInfo) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(requestInfo.accessToken))
            params.put("access_token", requestInfo.accessToken);
        params.put("wxuid", requestInfo.wuid);
        params.put("nickname", requestInfo.nickName);
        params.put("gender", requestInfo.gender);
        params.put("intro", requestInfo.intro);
        params.put("profession", requestInfo.profession);
        params.put("living", requestInfo.living);
        params.put("avatar", requestInfo.avatar);
        params.put("type", "wechat");
        params.put("unionid", requestInfo.unionid);
        // A password is encrypted and sent only when a phone is present too, so a password without
        // a phone is dropped.
        if (!TextUtils.isEmpty(requestInfo.phone)) {
            params.put("phone", requestInfo.phone);
            if (!TextUtils.isEmpty(requestInfo.password)) {
                String encryptPwd = AesUtils.encryptSafe(requestInfo.password, "PLACEHOLDER_KEY_");
                params.put("password", encryptPwd);
            }
        }
        if (!TextUtils.isEmpty(requestInfo.invitecode)) {
            params.put("code", requestInfo.invitecode);
        }
        return params;
    }


    /**
     * All fields default to null; formatParams reads each of them except errMsg.
     */
    public static class WXLoginRequestInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String errMsg;
        public String accessToken;
        public String wuid;
        public String nickName;
        public String gender;
        public String intro;
        public String profession;
        public String living;
        public String avatar;
        public String phone;
        public String password;
        public String invitecode;
        public String unionid;

    }
}
