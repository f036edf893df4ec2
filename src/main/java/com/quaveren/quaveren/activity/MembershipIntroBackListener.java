/*
 * Finishes MembershipIntroductionActivity on any click of the view this listener is attached to.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

class MembershipIntroBackListener implements View.OnClickListener {
	
	final MembershipIntroductionActivity activity;

	MembershipIntroBackListener(MembershipIntroductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
