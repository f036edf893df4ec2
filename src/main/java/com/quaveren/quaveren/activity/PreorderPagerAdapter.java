package com.quaveren.quaveren.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of the order list: one PreOrderListFragment per tab, in tab order.
 */
class PreorderPagerAdapter extends FragmentPagerAdapter {
    final PreorderListActivity activity;

    PreorderPagerAdapter(PreorderListActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments == null ? 0 : activity.fragments.size();
    }
}
