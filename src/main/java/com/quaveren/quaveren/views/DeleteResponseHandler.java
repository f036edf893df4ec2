/*
 * Handles the server answer to a membership delete. It stores the returned account info and posts
 * a MembershipEvent for the deleted card.
 */
package com.quaveren.quaveren.views;

import android.app.Activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.Events.MembershipEvent;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.MembershipDeleteModel;
import com.quaveren.lib.server.model.IModel;

import de.greenrobot.event.EventBus;

class DeleteResponseHandler extends ApiCallback {
    final DeleteClickListener listener;

    DeleteResponseHandler(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDownload(IModel model) {
        // If the card sits in an Activity that is finishing, the response is dropped. A context
        // that is not an Activity always goes on.
        if (listener.card.getContext() instanceof Activity) {
            if (((Activity) listener.card.getContext()).isFinishing()) {
                return;
            }
        }
        // The cast assumes the delete request returns a MembershipDeleteModel; any other model
        // type throws ClassCastException.
        MembershipDeleteModel deleteModel = (MembershipDeleteModel) model;
        AccountInfo accountInfo = deleteModel.getDataResult();
        AccountManager.getInstance().updateAccountInfo(accountInfo);
        // The event carries the card's membership info so that listeners can update their lists.
        EventBus.getDefault().post(new MembershipEvent(listener.card.membershipInfo));
    }
}
