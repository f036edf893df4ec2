/*
 * After a successful password reset response, shows a toast, sets RESULT_OK so the calling screen
 * can tell the reset succeeded, and finishes.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;

class ResetPwdSuccessCallback extends ApiCallback {
    private final ResetPwdActivity activity;

    ResetPwdSuccessCallback(ResetPwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel iModel) {
        ToastUtil.show(R.string.reset_pwd_success);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
