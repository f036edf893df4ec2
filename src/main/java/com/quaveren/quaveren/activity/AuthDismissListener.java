/*
 * Reacts to a dialog on the membership screen being dismissed while a membership operation is
 * still running. It cancels that operation and shows a progress dialog that the back key cannot
 * close.
 */
package com.quaveren.quaveren.activity;

import android.content.DialogInterface;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.membership.MembershipManager;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

class AuthDismissListener implements DialogInterface.OnDismissListener {
    final AuthMembershipActivity authActivity;

    AuthDismissListener(AuthMembershipActivity authActivity) {
        this.authActivity = authActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Nothing happens if the manager is idle, so an ordinary dismiss has no side effects.
        if (MembershipManager.getInstance().isBusy()) {
            MembershipManager.getInstance().cancel();
            authActivity.showProgress();
            // The null check is needed because showProgress may not have created the dialog.
            if (authActivity.progressDialog != null)
                authActivity.progressDialog.setCancelable(false);
            ToastUtil.showRes(R.string.cancelling);
        }
    }
}
