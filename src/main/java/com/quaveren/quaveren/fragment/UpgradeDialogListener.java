package com.quaveren.quaveren.fragment;

import com.quaveren.quaveren.activity.BusyRankActivity;
import com.quaveren.quaveren.dialog.UpgradeDialog;

/**
 * The rank-up notice confirmed: the busy rank list opens, where the new place shows.
 */
class UpgradeDialogListener implements UpgradeDialog.Listener {
    final CardPackageFragment fragment;

    UpgradeDialogListener(CardPackageFragment cardPackageFragment) {
        fragment = cardPackageFragment;
    }

    @Override
    public void onConfirm(UpgradeDialog dialog) {
        BusyRankActivity.start(fragment.activity);
    }
}
