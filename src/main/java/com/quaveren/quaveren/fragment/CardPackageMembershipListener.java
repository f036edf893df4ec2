/*
 * Fling callback for the membership info container that keeps the card package fragment and
 * declares no methods of its own.
 */
package com.quaveren.quaveren.fragment;

import com.quaveren.quaveren.views.MembershipInfoContainer;

class CardPackageMembershipListener implements MembershipInfoContainer.OnFlingCallback {
    final CardPackageFragmentV2 fragment;

    CardPackageMembershipListener(CardPackageFragmentV2 cardPackageFragmentV2) {
        fragment = cardPackageFragmentV2;
    }
}
