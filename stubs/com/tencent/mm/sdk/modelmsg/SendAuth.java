package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat Open SDK class of the same name (the real SDK can't be had here): the
 * OAuth login request and its answer. The stand-in never hands out a real code: the code in a
 * Resp is the one a run or test set in {@link com.tencent.mm.sdk.openapi.WXStandIn}.
 */
public final class SendAuth {

    private SendAuth() {
    }

    /** Asks WeChat for an authorization code with the given scope. */
    public static class Req extends BaseReq {
        public String scope;
    }

    /** The answer to {@link Req}; the code is set only when errCode is ERR_OK. */
    public static class Resp extends BaseResp {
        public String code;
        public String state;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_wxapi_sendauth_resp_token", code);
            bundle.putString("_wxapi_sendauth_resp_state", state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_wxapi_sendauth_resp_token");
            state = bundle.getString("_wxapi_sendauth_resp_state");
        }
    }
}
