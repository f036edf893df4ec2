package com.sina.weibo.sdk;

import android.os.Bundle;

import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.constant.WBConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Not part of the Weibo SDK: the control of its stand-in. A run or test sets here how "Weibo"
 * answers, and reads what the app asked. Each answer holds until changed or {@link #reset()}:
 * <ul>
 * <li>a login (SsoHandler.authorize) is cancelled unless {@link #answerAuth} gave a token (only
 * the values the test gives, never a real one) or {@link #authError} is set;</li>
 * <li>UsersAPI.show answers {@link #userJson} (a user as Weibo's users/show JSON, e.g.
 * {"id":"123","name":"n","gender":"m","description":"","location":"","avatar_hd":""}), or an
 * error while it is null;</li>
 * <li>a share (IWeiboShareAPI.sendRequest) answers {@link #shareErrCode}: cancelled unless
 * set.</li>
 * </ul>
 */
public final class WeiboStandIn {

    /** Token values a login hands to WeiboAuthListener.onComplete; null means no token. */
    public static Bundle authValues;
    /** When set (and no token is), a login ends in onWeiboException with this message. */
    public static String authError;
    public static String userJson;
    public static int shareErrCode = WBConstants.ErrorCode.ERR_CANCEL;

    /** Every login asked for, oldest first. */
    public static final List<AuthInfo> authRequests = new ArrayList<AuthInfo>();
    /** Every uid looked up through UsersAPI.show, oldest first. */
    public static final List<Long> userRequests = new ArrayList<Long>();
    /** Every share sent, oldest first. */
    public static final List<SendMultiMessageToWeiboRequest> shareRequests = new ArrayList<SendMultiMessageToWeiboRequest>();

    private WeiboStandIn() {
    }

    /** Makes logins succeed with this uid and token, valid for expiresInSeconds. */
    public static void answerAuth(String uid, String accessToken, long expiresInSeconds) {
        Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", accessToken);
        values.putString("refresh_token", "");
        values.putString("expires_in", String.valueOf(expiresInSeconds));
        authValues = values;
    }

    /** Back to the defaults (everything cancelled, no user); the records are cleared. */
    public static void reset() {
        authValues = null;
        authError = null;
        userJson = null;
        shareErrCode = WBConstants.ErrorCode.ERR_CANCEL;
        authRequests.clear();
        userRequests.clear();
        shareRequests.clear();
    }
}
