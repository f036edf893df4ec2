/*
 * Waits for the first layout pass that gives the view a non-zero width, then sizes
 * MemberShipPlanActivity's indicator line to a third of it and preselects the card for the
 * account's identity level.
 */
package com.quaveren.quaveren.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.quaveren.quaveren.api.user.AccountManager;

class MembershipPlanLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final MemberShipPlanActivity activity;
	final View view;
	
	MembershipPlanLayoutListener(MemberShipPlanActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		activity.screenWidth = view.getWidth();
		// The width reads 0 before layout; the listener stays registered until a real width
		// arrives, then removes itself so this runs once.
		if (activity.screenWidth != 0) {
			// 给indicator设定宽度
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			
			// A 1080px view gives tabWidth 360 and a 360px orangeLine; integer division drops any
			// remainder.
			activity.tabWidth = activity.screenWidth / 3;
			
			ViewGroup.LayoutParams params = activity.orangeLine.getLayoutParams();
			params.width = activity.screenWidth / 3;
			activity.orangeLine.setLayoutParams(params);
			
			int identityLevel = AccountManager.getInstance().getAccountInfo().getIdentity_level();
			// Only levels 1 and 2 have a tab to select; other values keep the default.
			if (identityLevel > 0 && identityLevel < 3) {
				activity.selectCard(identityLevel);
			}
			
		}
		
	}
	
}
