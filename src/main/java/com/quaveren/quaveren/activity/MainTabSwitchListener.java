/*
 * Reacts to a MainTabItem becoming checked by matching it by identity to MainActivity's four tab
 * fields and showing the fragment keyed feed, discover, card or user.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.views.MainTabItem;

class MainTabSwitchListener implements MainTabItem.TabCheckedListener {
	
	final MainActivity activity;

	MainTabSwitchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(MainTabItem tab, boolean isChecked) {
		if (isChecked) {
			if (tab == activity.feedTab) {
				activity.showFragment("feed");
			} else if (tab == activity.discoverTab) {
				activity.showFragment("discover");
			} else if (tab == activity.cardTab) {
				activity.showFragment("card");
			} else if (tab == activity.userTab) {
				activity.showFragment("user");
			}
			
			// Runs for any checked tab, even one matching none of the fields; unchecked events do
			// nothing.
			activity.refreshTabs();
			
			activity.updateTitle();
		}
	}
	
}
