/*
 * Dialog button handler for the discovery fragment that closes the dialog and then runs the
 * fragment's confirm action.
 */
package com.quaveren.quaveren.fragment;

import android.content.DialogInterface;

class DiscoveryRetryDialogListener implements DialogInterface.OnClickListener {
    final DiscoveryFragment fragment;

    DiscoveryRetryDialogListener(DiscoveryFragment discoveryFragment) {
        fragment = discoveryFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        fragment.onConfirm();
    }
}
