package com.quaveren.quaveren.fragment;

import com.quaveren.quaveren.dialog.CardDetailDialog;
import com.quaveren.quaveren.model.MyCardListModel;

/**
 * Delete in the card detail dialog deletes that membership, by id and group type.
 */
class CardDialogActionListener implements CardDetailDialog.OnActionListener {
    final CardPackageFragment fragment;

    CardDialogActionListener(CardPackageFragment cardPackageFragment) {
        fragment = cardPackageFragment;
    }

    @Override
    public void onDeleteCard(CardDetailDialog dialog, MyCardListModel.MembershipInfo info) {
        fragment.deleteMembership(info.getId(), info.getMembership_benefit().getMembershipGroup().getType());
    }
}
