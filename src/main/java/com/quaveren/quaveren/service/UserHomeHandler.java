/*
 * Handles two message codes. Code 3 posts an Events.UpdateEvent on the default EventBus for
 * subscribers. Code 4 schedules code 3 on the owner's handler 1,200,000 ms (20 minutes) later.
 * Code 4 only reads owner.handler, so that field must be set before such a message is handled.
 */
package com.quaveren.quaveren.service;

import android.os.Handler;
import android.os.Message;

import com.quaveren.quaveren.api.Events;
import com.quaveren.lib.server.http.AppLogger;

import de.greenrobot.event.EventBus;

class UserHomeHandler extends Handler {
	final UserHomeService owner;
    UserHomeHandler(UserHomeService owner) {
    	this.owner = owner;
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        	case 3:{
        		AppLogger.debug("开始更新请求");
        		EventBus.getDefault().post(new Events.UpdateEvent());
        		break;
        	}
        	case 4:{
        		AppLogger.debug("重置更新请求");
        		Message delayMsg = owner.handler.obtainMessage(3);
            	owner.handler.sendMessageDelayed(delayMsg, 1200000L);
        		break;
        	}
        }
    }
}
