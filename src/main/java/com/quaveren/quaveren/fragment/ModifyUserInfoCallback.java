/*
 * Stores the account info returned by a user-info change in AccountManager unless the fragment is
 * detached or its activity is finishing; the fragment's views are not touched here.
 */
package com.quaveren.quaveren.fragment;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.ModifyuserInfoModel;
import com.quaveren.lib.server.model.IModel;

class ModifyUserInfoCallback extends ApiCallback {
    final UserBriefFragment userBriefFragment;

    ModifyUserInfoCallback(UserBriefFragment fragment) {
        super();
        this.userBriefFragment = fragment;
    }

    @Override
    public void onDownload(IModel model) {
        if(!(this.userBriefFragment.isDetached()) && !(this.userBriefFragment.activity.isFinishing())) {
            AccountManager.getInstance().updateAccountInfo(((ModifyuserInfoModel)model).getDataResult());
        }
    }
}
