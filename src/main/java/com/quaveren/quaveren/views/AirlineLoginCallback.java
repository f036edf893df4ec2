/*
 * Turns the results of a membership login into changes on an airline membership view. Cancel and
 * failure bring back the update prompt, waiting shows the seconds left, and success stores the new
 * account and caches the membership list. Success and the password-reset failure each post an
 * EventBus event carrying the membership code.
 */
package com.quaveren.quaveren.views;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.api.Events.ShareTextEvent;
import com.quaveren.quaveren.api.Events.ShareUrlEvent;
import com.quaveren.quaveren.api.membership.LoginCallback;
import com.quaveren.quaveren.api.membership.MembershipManager;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.MemberServerLoginModel;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

class AirlineLoginCallback implements LoginCallback {
    final AirlineMembershipInfoView view;

    AirlineLoginCallback(AirlineMembershipInfoView view) {
        this.view = view;
    }

    @Override
    public void onCancel() {
        // Cancelling both shows the prompt and ends the in-progress state, so the view leaves its
        // updating look.
        view.showUpdatePrompt();
        view.showUpdateDone();
    }

    @Override
    public void onWait(int second) {
        // Called with the seconds left, which the view shows as update progress.
        view.showUpdateProgress(second);
    }

    @Override
    public void onSuccess(MemberServerLoginModel.AuthSuccessInfo model) {
        // The done state is shown first, so it appears even if the steps below throw.
        view.showUpdateDone();
        AccountInfo accountInfo = model.getAccount();
        AccountManager.getInstance().updateAccountInfo(accountInfo);

        // 保存会员列表缓存
        ArrayList<MyCardListModel.MembershipInfo> membershipInfoList = model.getMembershipInfo();
        // A null or empty list leaves the cached JSON alone and posts no event.
        if (null != membershipInfoList && !membershipInfoList.isEmpty()) {
            try {
                String json = JSON.toJSONString(membershipInfoList);
                AccountPrefs.setMembershipListJson(json);
            } catch (Exception e) {
                // A failed serialize or save is only logged; the event below is still posted.
                AppLogger.debugThrowable(e);
            }
            EventBus.getDefault().post(new ShareTextEvent(view.membershipInfo.getCode()));
        }
    }

    @Override
    public void onFailure(MembershipManager.AuthState error) {
        // The prompt comes back for every failure before the error is sorted.
        view.showUpdatePrompt();
        // 密码修改为需要重置时的特殊处理
        if (error.code == -1 && !TextUtils.isEmpty(error.message)
                && error.message.equals("LOGIN_PASSWORD_ERROR")) {
            // Only code -1 with the exact message "LOGIN_PASSWORD_ERROR" takes this branch. It
            // marks the membership with update state -1 and posts the event in place of a toast.
            view.membershipInfo.setIsUpdate(-1);
            EventBus.getDefault().post(new ShareUrlEvent(view.membershipInfo.getCode()));
        } else {
            // Every other failure shows the error text to the user.
            ToastUtil.show(error.error);
        }
    }
}
