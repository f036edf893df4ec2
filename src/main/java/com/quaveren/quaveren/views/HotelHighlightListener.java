/*
 * Connects a highlight strip to a hotel membership view. Picking a highlight shows its content in
 * the description view, and clicking any highlight opens the current-season benefit screen for
 * that membership.
 */
package com.quaveren.quaveren.views;

import com.quaveren.quaveren.activity.CurrentSeasonProfitActivity;
import com.quaveren.quaveren.adapter.ProfitHorListAdapter;
import com.quaveren.quaveren.model.MembershipDetailModel;

class HotelHighlightListener implements ProfitHorListAdapter.HighlightListener {
    final HotelMembershipInfoView view;

    HotelHighlightListener(HotelMembershipInfoView view) {
        this.view = view;
    }

    @Override
    public void onHighlightSelected(MembershipDetailModel.MultiHightlight hightlight) {
        // Each selection overwrites the description with the newly picked highlight's content.
        view.profitDescView.setText(hightlight.getContent());
    }

    @Override
    public void onHighlightClicked(MembershipDetailModel.MultiHightlight hightlight) {
        // The clicked highlight is not passed on; only the view's membership goes to the new
        // screen.
        CurrentSeasonProfitActivity.start(view.getContext(), view.membershipInfo);
    }
}
