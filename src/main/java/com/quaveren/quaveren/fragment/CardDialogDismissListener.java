package com.quaveren.quaveren.fragment;

import android.content.DialogInterface;
import android.view.View;

/**
 * The card detail dialog closed: the pager it covered shows again.
 */
class CardDialogDismissListener implements DialogInterface.OnDismissListener {
    final CardPackageFragment fragment;

    CardDialogDismissListener(CardPackageFragment cardPackageFragment) {
        fragment = cardPackageFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.viewPager.setVisibility(View.VISIBLE);
    }
}
