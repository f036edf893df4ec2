package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat Open SDK class of the same name (the real SDK can't be had here): the
 * answer to a request, delivered to IWXAPIEventHandler.onResp. Its fields travel in the Bundle of
 * the intent that starts WXEntryActivity; the keys are those of the real SDK.
 */
public class BaseResp {

    /** Result codes, same values as the real SDK. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String transaction;

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_baseresp_errcode", errCode);
        bundle.putString("_wxapi_baseresp_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
        transaction = bundle.getString("_wxapi_baseresp_transaction");
    }
}
