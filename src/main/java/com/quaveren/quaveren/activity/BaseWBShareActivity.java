/*
 * Turns a Weibo share response code into a toast: 0 shows success, 1 canceled, 2 failure, and any
 * other code shows nothing.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public abstract class BaseWBShareActivity extends BaseActivity implements IWeiboHandler.Response {
    @Override
    public void onResponse(BaseResponse baseResp) {
        switch (baseResp.errCode) {
            case 0: {
                ToastUtil.show(R.string.share_result_success);
                break;
            }
            case 1: {
                ToastUtil.show(R.string.share_result_canceled);
                break;
            }
            case 2:
                ToastUtil.show(R.string.share_result_failure);
                break;
        }
    }
}
