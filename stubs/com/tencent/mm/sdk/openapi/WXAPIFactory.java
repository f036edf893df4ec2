package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat Open SDK class of the same name (the real SDK can't be had here). The
 * IWXAPI it makes talks to no WeChat app: sendReq records the request in {@link WXStandIn} and
 * answers at once the way WeChat does, by starting {@code <package>.wxapi.WXEntryActivity} with
 * the answer in the intent's extras. The answer (error code, login code) is the one the run or
 * test set in WXStandIn: cancelled unless set otherwise.
 */
public final class WXAPIFactory {

    /** Marks an intent as carrying an answer, and says which kind. */
    static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
    static final int COMMAND_SENDAUTH = 1;
    static final int COMMAND_SENDMESSAGE = 2;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            WXStandIn.registeredAppIds.add(appId);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            WXStandIn.sentRequests.add(req);
            BaseResp resp;
            int commandType;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp authResp = new SendAuth.Resp();
                if (WXStandIn.errCode == BaseResp.ErrCode.ERR_OK) {
                    authResp.code = WXStandIn.authCode;
                }
                resp = authResp;
                commandType = COMMAND_SENDAUTH;
            } else {
                resp = new BaseResp();
                commandType = COMMAND_SENDMESSAGE;
            }
            resp.errCode = WXStandIn.errCode;
            resp.transaction = req.transaction;

            Bundle extras = new Bundle();
            resp.toBundle(extras);
            extras.putInt(KEY_COMMAND_TYPE, commandType);
            String packageName = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXEntryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(extras);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey(KEY_COMMAND_TYPE)) {
                return false;
            }
            BaseResp resp;
            if (extras.getInt(KEY_COMMAND_TYPE) == COMMAND_SENDAUTH) {
                resp = new SendAuth.Resp(extras);
            } else {
                resp = new BaseResp();
                resp.fromBundle(extras);
            }
            handler.onResp(resp);
            return true;
        }
    }
}
