package com.quaveren.quaveren.views.card;

import android.content.Context;

import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.views.HotelMembershipCard;

/**
 * A hotel membership card page of the card pager: the HotelMembershipCard bound to one membership.
 * A tap on its front goes to the OnFrontPageClickListener when one is set; the manage state shows
 * the delete button.
 */
public class HotelCardView extends HotelMembershipCard implements ManageableCardView {

    private OnFrontPageClickListener frontPageClickListener;

    public HotelCardView(Context context, MyCardListModel.MembershipInfo info) {
        super(context);
        setData(info);
        refresh();
    }

    public void setOnFrontPageClickListener(OnFrontPageClickListener listener) {
        this.frontPageClickListener = listener;
    }

    @Override
    public void onCardClick() {
        // In manage state, or for a card that failed to update, the card keeps its own handling.
        if (frontPageClickListener != null && !editMode && membershipInfo.isUpdate() != -1) {
            frontPageClickListener.onFrontPageClick(this, membershipInfo);
        } else {
            super.onCardClick();
        }
    }

    @Override
    public void showManageState() {
        showDeleteButton();
    }

    @Override
    public void hideManageState() {
        hideDeleteButton();
    }
}
