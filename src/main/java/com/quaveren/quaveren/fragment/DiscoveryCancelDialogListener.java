/*
 * Dialog button handler for the discovery fragment whose click only closes the dialog, whatever
 * button index is passed.
 */
package com.quaveren.quaveren.fragment;

import android.content.DialogInterface;

class DiscoveryCancelDialogListener implements DialogInterface.OnClickListener {
    final DiscoveryFragment fragment;

    DiscoveryCancelDialogListener(DiscoveryFragment discoveryFragment) {
        fragment = discoveryFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
