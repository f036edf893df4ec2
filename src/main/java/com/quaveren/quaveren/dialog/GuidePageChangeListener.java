/*
 * Shows the guide dialog's enter button only while the last page is selected and hides it on every
 * other page; scroll callbacks are ignored.
 */
package com.quaveren.quaveren.dialog;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 功能：引导页面的页面改变监听
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideListDialog owner;

    GuidePageChangeListener(GuideListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        // 当滑动到最后一页时，显示进入按钮
        if (position == owner.adapter.getCount() - 1) {
            owner.enterButton.setVisibility(View.VISIBLE);
        } else {
            owner.enterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
