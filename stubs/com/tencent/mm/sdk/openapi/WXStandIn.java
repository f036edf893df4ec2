package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Not part of the WeChat SDK: the control of its stand-in. A run or test sets here how "WeChat"
 * answers every request sent through an IWXAPI from {@link WXAPIFactory}, and reads what the app
 * sent. The answer holds until changed or {@link #reset()}:
 * <ul>
 * <li>{@link #errCode}: cancelled by the user unless set, e.g. to BaseResp.ErrCode.ERR_OK;</li>
 * <li>{@link #authCode}: the code a login (SendAuth) answer carries when errCode is ERR_OK; it is
 * only what the test gives, never a real WeChat code.</li>
 * </ul>
 * For a login that goes through: {@code WXStandIn.answerOk("code-from-test")}.
 */
public final class WXStandIn {

    public static int errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    public static String authCode;

    /** Every request passed to sendReq, oldest first. */
    public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();
    /** Every app id passed to registerApp, oldest first. */
    public static final List<String> registeredAppIds = new ArrayList<String>();

    private WXStandIn() {
    }

    /** Makes every following request succeed; a login answer carries the given code. */
    public static void answerOk(String code) {
        errCode = BaseResp.ErrCode.ERR_OK;
        authCode = code;
    }

    /** Back to the default: every request is cancelled; the records are cleared. */
    public static void reset() {
        errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        authCode = null;
        sentRequests.clear();
        registeredAppIds.clear();
    }
}
