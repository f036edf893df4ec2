/*
 * Processes the login response for UserBriefFragment: the returned account info is stored in
 * AccountManager first. A deleted or blacklisted user level then posts a ScanEvent on the default
 * EventBus and opens the locked-account screen, while any other result refreshes the fragment's
 * user display.
 */
package com.quaveren.quaveren.fragment;

import com.quaveren.quaveren.activity.AccountLockedActivity;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.LoginModel;
import com.quaveren.lib.server.model.IModel;

import de.greenrobot.event.EventBus;

class LoginResultCallback extends ApiCallback {
    final UserBriefFragment userBriefFragment;

    LoginResultCallback(UserBriefFragment fragment) {
        super();
        this.userBriefFragment = fragment;
    }

    @Override
    public void onDownload(IModel model) {
        // When the fragment is detached or its activity is finishing, everything is skipped,
        // including the AccountManager update.
        if(!(this.userBriefFragment.isDetached()) && !(this.userBriefFragment.activity.isFinishing())) {
            AccountInfo accountInfo = ((LoginModel)model).getDataResult();
            AccountManager.getInstance().updateAccountInfo(accountInfo);
            // Deleted or blacklisted accounts are sent to the locked screen
            if((accountInfo.getUserAuthorities() != null) && ((accountInfo.getUserAuthorities().getUserLevel() == AccountInfo.Authorities.UserLevel.DELETED || accountInfo.getUserAuthorities().getUserLevel() == AccountInfo.Authorities.UserLevel.BLACK))) {
                EventBus.getDefault().post(new Events.ScanEvent());
                AccountLockedActivity.start(this.userBriefFragment.activity);
            }
            else {
                // Null authorities also lead here.
                this.userBriefFragment.refreshUserInfo(accountInfo);
            }
        }
    }
}
