/*
 * Reacts to a successful invite request by showing a confirmation toast, returning RESULT_OK to
 * the caller and closing the contact screen.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;

class PhoneInviteCallback extends ApiCallback{
	final PhoneContactActivity activity;
	PhoneInviteCallback(PhoneContactActivity activity) {
		this.activity =activity;
	}
	
    @Override
    public void onDownload(IModel model) {
        ToastUtil.show("已发送推荐邀请");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
