/*
 * After the server accepts a nickname, stores it locally as the remark for the account's uid and
 * finishes with RESULT_OK and an empty intent.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.lib.server.model.IModel;

class SetNicknameCallback extends ApiCallback {
    private final SetExtraNicknameActivity activity;
    private final String nickname;

    SetNicknameCallback(SetExtraNicknameActivity activity, String nickname) {
        super();
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onDownload(IModel iModel) {
        // The local write happens only on success, so a failed request leaves the stored remark
        // unchanged.
        AccountPrefs.setRemark(activity.accountInfo.getUid(), nickname);
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}
