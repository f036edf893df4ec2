/*
 * Runnable that calls MemberShipPlanActivity.showMemberContent whenever it is run.
 */
package com.quaveren.quaveren.activity;

class MembershipPlanRefreshTask implements Runnable {
	
	final MemberShipPlanActivity activity;

	MembershipPlanRefreshTask(MemberShipPlanActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.showMemberContent();
	}
	
}
