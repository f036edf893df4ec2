/*
 * Keeps MembershipIntroDetailActivity in step with its ViewPager: only page selection is acted on,
 * passing the new page index to showLevel, while scroll progress and scroll-state changes are
 * ignored.
 */
package com.quaveren.quaveren.activity;

import android.support.v4.view.ViewPager;

class MembershipIntroPageListener implements ViewPager.OnPageChangeListener {
	
	final MembershipIntroDetailActivity activity;

	MembershipIntroPageListener(MembershipIntroDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		activity.showLevel(arg0);
	}
	
}
