/*
 * Click handler that opens the group choosing screen from the card package fragment, passing 100
 * as the request code.
 */
package com.quaveren.quaveren.fragment;

import android.view.View;

import com.quaveren.quaveren.activity.GroupChoosenAcivity;

class CardPackageGroupClickListener implements View.OnClickListener {
    final CardPackageFragmentV2 fragment;

    CardPackageGroupClickListener(CardPackageFragmentV2 cardPackageFragmentV2) {
        fragment = cardPackageFragmentV2;
    }

    public void onClick(View view) {
        GroupChoosenAcivity.start(fragment, 100);
    }
}
