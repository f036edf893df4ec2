package com.quaveren.quaveren.views.card;

import android.view.View;

import com.quaveren.quaveren.model.MyCardListModel;

/**
 * Told when the front of a card in the card pager is tapped (outside manage mode), with the card
 * view and its membership.
 */
public interface OnFrontPageClickListener {

    void onFrontPageClick(View card, MyCardListModel.MembershipInfo info);
}
