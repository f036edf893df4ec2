/*
 * Holds a card package fragment as the target of a click listener whose handler takes no action.
 */
package com.quaveren.quaveren.fragment;

import android.view.View;

class CardPackageEmptyClickListener implements View.OnClickListener {
    final CardPackageFragmentV2 fragment;

    CardPackageEmptyClickListener(CardPackageFragmentV2 cardPackageFragmentV2) {
        fragment = cardPackageFragmentV2;
    }

    public void onClick(View view) {
    }
}
