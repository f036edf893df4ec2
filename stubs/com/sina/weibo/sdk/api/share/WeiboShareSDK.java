package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.WeiboStandIn;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * Stand-in for the Weibo SDK class of the same name (the real SDK can't be had here). The
 * IWeiboShareAPI it makes talks to no Weibo app: sendRequest records the share in
 * {@link WeiboStandIn} and answers the way Weibo does, by starting the sending activity again
 * (single top, so it arrives in onNewIntent) with the answer in the extras. The answer's code is
 * WeiboStandIn.shareErrCode: cancelled unless the run or test set another.
 */
public final class WeiboShareSDK {

    /** The action and extras keys of a share answer, as in the real SDK. */
    static final String ACTION_RESPONSE = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    static final String KEY_ERRCODE = "_weibo_resp_errcode";
    static final String KEY_TRANSACTION = "_weibo_transaction";

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new StandInShareApi();
    }

    private static final class StandInShareApi implements IWeiboShareAPI {

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            WeiboStandIn.shareRequests.add(request);
            Intent answer = new Intent(activity, activity.getClass());
            answer.setAction(ACTION_RESPONSE);
            answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            answer.putExtra(KEY_ERRCODE, WeiboStandIn.shareErrCode);
            answer.putExtra(KEY_TRANSACTION, request.transaction);
            LogUtil.d("WeiboShareSDK", "share answered with code " + WeiboStandIn.shareErrCode);
            activity.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey(KEY_ERRCODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = extras.getInt(KEY_ERRCODE);
            response.transaction = extras.getString(KEY_TRANSACTION);
            handler.onResponse(response);
            return true;
        }
    }
}
