/*
 * Fills another user's page from a user-info response and fails silently on error. The loaded
 * account info is stored on the activity first. The header and title are then set from it, and the
 * creation time and attend state are refreshed.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.LoginModel;
import com.quaveren.lib.server.model.IModel;

/**
 * 查询user信息回调
 * 
 */
class OtherUserPageLoadCallback extends ApiCallback{
	final OtherUserPageAcivity activity;
	OtherUserPageLoadCallback(OtherUserPageAcivity activity) {
		this.activity =activity;
	}
	
	
    @Override
    public void onError(int errorCode, String msg) {

    }

    /**
     * Returning false, with the empty onError, means a failed load shows no toast and leaves the
     * page unchanged.
     */
    @Override
    public boolean isShowErrorToast(int errorCode, String msg) {
        return false;
    }

    @Override
    public void onDownload(IModel model) {
        LoginModel loginModel = (LoginModel) model;

        // Stored before the refresh calls below, so they see the new account info.
        activity.accountInfo = loginModel.getDataResult();

        activity.headerView.setAccountInfo(activity.accountInfo);

        activity.titleView.setText(AccountPrefs.getDisplayName(activity.accountInfo));

        activity.updateCreateTime();
        activity.updateAttendState();
    }
}
