/*
 * Interprets one step of a client-driven membership login. Each response carries a code, a message
 * and a data string, and extraParse turns data into either the next request to perform or the
 * final login result. Code 1000 means data is AES-encrypted with the token key from
 * MembershipManager and decodes to NextRequestInfo; code 1 means data is plain JSON for
 * AuthSuccessInfo. AuthInputInfo and MembershipClientLoginRequst work in the other direction,
 * collecting what the client sends back. AuthInputInfo's string form is encrypted with the same
 * token key, so both directions depend on MembershipManager.getTokenKey().
 */
package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.quaveren.api.membership.MembershipManager;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.util.AesUtils;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.ImodelExtraParse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>
 * Company:中国 Title:客户端获取会员可交互形式的数据实体类
 *
 */
public class MembershipClientLoginModel implements ImodelExtraParse {
    @JSONField(name = "code")
    private int code; // -1 错误 1 成功 1000 下一步
    @JSONField(name = "msg")
    private String msg;
    @JSONField(name = "data")
    private String data;
    /**
     * Filled by extraParse only when code is 1000; otherwise it keeps its previous value, null by
     * default.
     */
    private NextRequestInfo nextRequestInfo;
    /**
     * Filled by extraParse only when code is 1; otherwise it keeps its previous value, null by
     * default.
     */
    private MemberServerLoginModel.AuthSuccessInfo authSuccessInfo;

    @Override
    public void extraParse() {
        // Any exception during decryption or parsing is caught and its cause is logged. A failed
        // step therefore leaves the result fields null or only partly filled instead of throwing
        // to the caller.
        try {
            if (code == 1000) {
                // The token key must match the one used to encrypt this step, or decryption yields
                // nothing that parses as NextRequestInfo.
                String tempStr = AesUtils.decryptSafe(this.data, MembershipManager.getTokenKey());
                nextRequestInfo = JSON.parseObject(tempStr, NextRequestInfo.class);
            } else if (code == 1) {
                // Unlike the code 1000 branch, data is parsed directly without decryption.
                authSuccessInfo = JSON.parseObject(data, MemberServerLoginModel.AuthSuccessInfo.class);
                // The account, the memberships list, and each membership's benefit must all be
                // non-null. Otherwise the catch below ends the step with authSuccessInfo assigned
                // but its nested objects only partly processed.
                authSuccessInfo.getAccount().extraParse();
                ArrayList<MyCardListModel.MembershipInfo> cardInfos = authSuccessInfo.getMembershipInfo();
                for (MyCardListModel.MembershipInfo membershipInfo : cardInfos) {
                    membershipInfo.extraParse();
                    membershipInfo.getMembership_benefit().extraParse();
                }
            } else if (code == -1) {

            }
        } catch (Exception e) {
            AppLogger.debugThrowable(e.getCause());
        }

    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public NextRequestInfo getNextRequestInfo() {
        return nextRequestInfo;
    }

    public void setNextRequestInfo(NextRequestInfo nextRequestInfo) {
        this.nextRequestInfo = nextRequestInfo;
    }

    public MemberServerLoginModel.AuthSuccessInfo getAuthSuccessInfo() {
        return authSuccessInfo;
    }

    public void setAuthSuccessInfo(MemberServerLoginModel.AuthSuccessInfo authSuccessInfo) {
        this.authSuccessInfo = authSuccessInfo;
    }

    /**
     * <p>
     * Company:中国 Title:Hybrid 方式下一步会员的请求信息实体类
     *
     */
    public static class NextRequestInfo {
        @JSONField(name = "api")
        private OfficalRequestInfo officalRequestInfo;
        @JSONField(name = "membership")
        private CKAPIRequestInfo ckAPiRequestInfo; // 长客hybird 交互方式
        @JSONField(name = "loading")
        private int progress; // 进度条加载百分比  动画区间 [-1, 0] 隐藏动画 [1, 100] 动态加载动画


        public CKAPIRequestInfo getCkAPiRequestInfo() {
            return ckAPiRequestInfo;
        }

        public void setCkAPiRequestInfo(CKAPIRequestInfo ckAPiRequestInfo) {
            this.ckAPiRequestInfo = ckAPiRequestInfo;
        }

        public OfficalRequestInfo getOfficalRequestInfo() {
            return officalRequestInfo;
        }

        public void setOfficalRequestInfo(OfficalRequestInfo officalRequestInfo) {
            this.officalRequestInfo = officalRequestInfo;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * <p>
     * Company:中国 Title:原生交互方式下的下一步会员请求信息所有的实体类
     *
     */
    public static class OfficalRequestInfo {
        @JSONField(name = "url")
        private String url;
        @JSONField(name = "method")
        private String method;
        @JSONField(name = "params")
        private String params;  //加密字符串
        /**
         * Defaults to true when follow_location is absent from the response.
         */
        @JSONField(name = "follow_location")
        private boolean isFollow = true; // 是否自动跳转
        @JSONField(name = "header")
        private HashMap<String, String> headerInfo;
        /**
         * Defaults to false, so cookies are kept unless the response sets clean_cookie.
         */
        @JSONField(name = "clean_cookie")
        private boolean isClearCookie = false;
        @JSONField(name = "set_cookie")
        private HashMap<String, String> setCookies;
        public String redirectUrl; // 不是活动的实际返回值，为了无法使用原生跳转情况下的 全局变量指向


        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }


        public boolean isFollow() {
            return isFollow;
        }

        public HashMap<String, String> getHeaderInfo() {
            return headerInfo;
        }

        public void setHeaderInfo(HashMap<String, String> headerInfo) {
            this.headerInfo = headerInfo;
        }

        public void setFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }

        public boolean isClearCookie() {
            return isClearCookie;
        }

        public void setClearCookie(boolean isClearCookie) {
            this.isClearCookie = isClearCookie;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public HashMap<String, String> getSetCookies() {
            return setCookies;
        }

        public void setSetCookies(HashMap<String, String> setCookies) {
            this.setCookies = setCookies;
        }

    }

    /**
     * <p>
     * Company:中国 Title:长客API交互的实体请求
     */
    public static class CKAPIRequestInfo {

        @JSONField(name = "url")
        private String url;
        @JSONField(name = "method")
        private String method;
        /**
         * Unlike OfficalRequestInfo, params here is a plain key-value map rather than one
         * encrypted string.
         */
        @JSONField(name = "params")
        private HashMap<String, String> params;

        public HashMap<String, String> getParams() {
            return params;
        }

        public void setParams(HashMap<String, String> params) {
            this.params = params;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

    }

    /**
     * Collects the user's input for a login step. Field initializers fill uuid and platform from
     * DeviceInfo, the constructor adds the signed-in user id, and toString yields the encrypted
     * payload.
     */
    public static class AuthInputInfo {

        public String membershipID = ""; // 用户在长客登陆的任意会员ID
        public String userID = ""; // 用户在长客的用户ID
        public String uuid = DeviceInfo.getDeviceUuid(); // 用户手机的uuid
        public String group = ""; // 用户会员分组

        /**
         * Serializes toHashMap() as a JSON object with org.json and encrypts that text with the
         * token key. For example, if only password "x" and uuid "u" are non-empty, the result is
         * the encryption of {"password":"x","uuid":"u"}; key order is not fixed because the source
         * is a HashMap.
         */
        @Override
        public String toString() {
            //加密数据
            HashMap<String, String> params = toHashMap();
            if (params == null) {
                return "";
            } else {
                String jsonStr = new JSONObject(params).toString();

                String compactJsonStr = AesUtils.encryptSafe(jsonStr, MembershipManager.getTokenKey());
                return compactJsonStr;
            }
        }

        /**
         * Declared after toString, but like every field initializer it is set before the
         * constructor body runs.
         */
        public String password = "";
        // 用户输入的额外字符
        public String extral = "";
        public String platform = DeviceInfo.getDeviceDescription(); // 用户手机的品牌和型号

        /**
         * Runs after all field initializers, so it only overrides userID, and only when an account
         * is signed in. Any exception is logged and userID stays empty.
         */
        public AuthInputInfo() {
            try {
                if (AccountManager.getInstance().isLoggedIn()) {
                    userID = AccountManager.getInstance().getAccountInfo().getUid();
                }
            } catch (Exception e) {
                AppLogger.debugThrowable(e.getCause());
            }
        }

        /**
         * Adds a key only for non-empty values, so blank input is left out rather than sent as an
         * empty string. Wire names differ from field names: membershipID becomes memberid, userID
         * becomes uid and extral becomes other.
         */
        public HashMap<String, String> toHashMap() {
            HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(membershipID)) {
                params.put("memberid", membershipID);
            }
            if (!TextUtils.isEmpty(password)) {
                params.put("password", password);
            }
            if (!TextUtils.isEmpty(userID)) {
                params.put("uid", userID);
            }
            if (!TextUtils.isEmpty(group)) {
                params.put("group", group);
            }
            if (!TextUtils.isEmpty(extral)) {
                params.put("other", extral);
            }
            if (!TextUtils.isEmpty(uuid)) {
                params.put("uuid", uuid);
            }
            if (!TextUtils.isEmpty(platform)) {
                params.put("platform", platform);
            }
            return params;
        }
    }

    /**
     * <p>
     * Company:中国 Title:客户端向服务端登录认证的请求参数实体类
     */
    public static class MembershipClientLoginRequst {
        public HashMap<String, String> header;
        public String data; // 经过 Ase加密 数据 aes128
        public String repheader; // 客户端目标站点返回的http 头信息
        public String error; // 客户端请求出错的错误码
        public String keys; // 客户端向服务端交换秘钥对的数字证书
        /**
         * Starts every string field except header as empty, so getParams sends nothing for fields
         * the caller never sets; header stays null.
         */
        public MembershipClientLoginRequst() {
            this.data = "";
            this.repheader = "";
            this.error = "";
            this.keys = "";
            this.certInfo = "";
        }

        /**
         * Sends only the non-empty values of keys, data, repheader and error. header and certInfo
         * are never put into this map.
         */
        public HashMap<String, String> getParams() {
            HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(keys)) {
                params.put("keys", keys);
            }

            if (!TextUtils.isEmpty(data)) {
                params.put("data", data);
            }

            if (!TextUtils.isEmpty(repheader)) {
                params.put("repheader", repheader);
            }

            if (!TextUtils.isEmpty(error)) {
                params.put("error", error);
            }

            return params;
        }

        public String certInfo; //  用户再服务端登录是保存的证书信息

    }

}
