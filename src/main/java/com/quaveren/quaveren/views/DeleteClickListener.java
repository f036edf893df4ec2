/*
 * Handles the confirm button of a delete dialog. It sends a delete request for the card's
 * membership, lets DeleteResponseHandler handle the answer, and closes the dialog.
 */
package com.quaveren.quaveren.views;

import android.content.DialogInterface;

import com.quaveren.quaveren.api.MembershipOperationHelper;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final MembershipCard card;

    DeleteClickListener(MembershipCard card) {
        this.card = card;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MembershipOperationHelper operationHelper = new MembershipOperationHelper(card.getContext());
        // The request needs both the membership id and the type of its membership group.
        operationHelper.deleteMembership(card.membershipInfo.getId(),
                card.membershipInfo.getMembership_benefit().getMembershipGroup().getType(), new DeleteResponseHandler(DeleteClickListener.this));

        // The dialog closes right after the request is sent, without waiting for the response.
        dialog.dismiss();
    }
}
