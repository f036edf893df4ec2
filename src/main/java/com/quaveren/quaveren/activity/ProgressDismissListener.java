package com.quaveren.quaveren.activity;

import android.content.DialogInterface;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.membership.MembershipClient;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

/**
 * Cancels a running partner account login when the user dismisses its progress dialog, and keeps
 * the dialog up (not cancelable) until the cancel is through.
 */
class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final BindThirdpartAccountActivity activity;

    ProgressDismissListener(BindThirdpartAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (MembershipClient.getInstance().isBusy()) {
            MembershipClient.getInstance().cancel();
            activity.showProgress();
            if (activity.progressDialog != null)
                activity.progressDialog.setCancelable(false);
            ToastUtil.showRes(R.string.cancelling);
        }
    }
}
