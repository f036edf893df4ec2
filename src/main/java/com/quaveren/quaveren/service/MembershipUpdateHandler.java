/*
 * Turns message code 3 into a call to MembershipUpdateService.startUpdates, and ignores it after
 * the service has stopped running.
 */
package com.quaveren.quaveren.service;

import android.os.Handler;
import android.os.Message;

import com.quaveren.lib.server.http.AppLogger;

class MembershipUpdateHandler extends Handler {
	final MembershipUpdateService owner;
    MembershipUpdateHandler(MembershipUpdateService owner) {
    	this.owner = owner;
	}

	@Override
    public void handleMessage(Message msg) {
    	// Drops delayed messages that arrive after stopUpdates has cleared the flag.
    	if(owner.running == false) return;
        switch (msg.what) {
        	case 3:{
        		AppLogger.debug("开始更新请求");
        		owner.startUpdates();
        		break;
        	}
        }
    }
}
