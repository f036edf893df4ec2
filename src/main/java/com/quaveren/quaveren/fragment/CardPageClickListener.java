package com.quaveren.quaveren.fragment;

import android.view.View;

import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.views.card.OnFrontPageClickListener;

/**
 * A tapped card opens in the card detail dialog, growing from where it sits; the pager hides
 * behind it until the dialog closes.
 */
class CardPageClickListener implements OnFrontPageClickListener {
    final CardPackageFragment fragment;

    CardPageClickListener(CardPackageFragment cardPackageFragment) {
        fragment = cardPackageFragment;
    }

    @Override
    public void onFrontPageClick(View card, MyCardListModel.MembershipInfo info) {
        fragment.cardDialog = fragment.showCardPopup(card, info);
        fragment.cardDialog.show();
        fragment.viewPager.setVisibility(View.INVISIBLE);
    }
}
