/*
 * Turns each message posted here into activity.requestLevelDetail(msg.what); overriding
 * dispatchMessage bypasses handleMessage and any posted Runnable.
 */
package com.quaveren.quaveren.activity;

import android.os.Handler;
import android.os.Message;

class MembershipIntroHandler extends Handler {
	
	final MembershipIntroDetailActivity activity;
	
	
	MembershipIntroHandler(MembershipIntroDetailActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void dispatchMessage(Message msg) {
		activity.requestLevelDetail(msg.what);
	}
	
}
