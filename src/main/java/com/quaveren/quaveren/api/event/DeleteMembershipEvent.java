package com.quaveren.quaveren.api.event;

import com.quaveren.quaveren.model.MyCardListModel;

/**
 * Asks the card package to delete a membership card on the server.
 */
public class DeleteMembershipEvent {

    public MyCardListModel.MembershipInfo membershipInfo;

    public DeleteMembershipEvent(MyCardListModel.MembershipInfo membershipInfo) {
        this.membershipInfo = membershipInfo;
    }
}
