package com.quaveren.quaveren.fragment;

import android.support.v4.view.ViewPager;

/**
 * The neighbouring cards show in the pager's container, outside the pager's own bounds, so the
 * container is drawn again while the pager scrolls.
 */
class CardPageChangeListener implements ViewPager.OnPageChangeListener {
    final CardPackageFragment fragment;

    CardPageChangeListener(CardPackageFragment cardPackageFragment) {
        fragment = cardPackageFragment;
    }

    public void onPageScrollStateChanged(int i) {

    }

    public void onPageScrolled(int i, float f, int i2) {
        fragment.pagerContainer.invalidate();
    }

    public void onPageSelected(int i) {

    }
}
