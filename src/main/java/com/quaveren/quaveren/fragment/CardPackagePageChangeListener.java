/*
 * Keeps the membership info panel in step with the card package view pager; only page selection is
 * acted on.
 */
package com.quaveren.quaveren.fragment;

import android.support.v4.view.ViewPager;

import com.quaveren.quaveren.model.MyCardListModel;

class CardPackagePageChangeListener implements ViewPager.OnPageChangeListener {
    final CardPackageFragmentV2 fragment;

    CardPackagePageChangeListener(CardPackageFragmentV2 cardPackageFragmentV2) {
        fragment = cardPackageFragmentV2;
    }

    public void onPageScrollStateChanged(int i) {

    }

    public void onPageScrolled(int i, float f, int i2) {

    }

    /**
     * Uses the page index directly as an index into the fragment's cards list, so pages and cards
     * must line up one to one.
     */
    public void onPageSelected(int i) {
        fragment.infoContainer.setMembershipInfo((MyCardListModel.MembershipInfo) fragment.cards.get(i));
    }
}
