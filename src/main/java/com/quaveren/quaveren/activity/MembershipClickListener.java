package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.model.MyCardListModel;

/**
 * A tap on the airline card of the flight schedule detail opens that membership card's detail.
 */
class MembershipClickListener implements View.OnClickListener {
    final FlightScheduleDetailActivity activity;
    private final MyCardListModel.MembershipInfo membership;

    MembershipClickListener(FlightScheduleDetailActivity activity, MyCardListModel.MembershipInfo membership) {
        this.activity = activity;
        this.membership = membership;
    }

    @Override
    public void onClick(View v) {
        MembershipCardDetailAcitivity.start(activity, membership);
    }
}
