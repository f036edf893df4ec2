/*
 * Routes taps on main-screen tabs, each tab's view tag holding its fragment key. Tapping the tab
 * already shown calls onShow on its fragment. Tapping another tab calls onHide on the target
 * fragment and onReset on the current one, then switches tabs.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.fragment.BaseFragment;

class MainTabClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	MainTabClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View tab) {
		String tag = (String) tab.getTag();
		
		BaseFragment fragment = activity.getFragment(tag);
		// currentTag is the receiver of equals, so it must be non-null before any tap arrives.
		if (activity.currentTag.equals(tag)) {
			if (fragment instanceof FragmentSwitcherActivity.FragmentSwitchListener) {
				((FragmentSwitcherActivity.FragmentSwitchListener) fragment).onShow();
			}
		} else {
			if (fragment instanceof FragmentSwitcherActivity.FragmentSwitchListener) {
				((FragmentSwitcherActivity.FragmentSwitchListener) fragment).onHide();
			}
			
			BaseFragment currentFragment = activity.getFragment(activity.currentTag);
			if (currentFragment instanceof FragmentSwitcherActivity.FragmentSwitchListener) {
				((FragmentSwitcherActivity.FragmentSwitchListener) currentFragment).onReset();
			}
			
			
			activity.switchTab(tag);
		}
	}
}
