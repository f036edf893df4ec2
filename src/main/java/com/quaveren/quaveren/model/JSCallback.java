/*
 * Receives one ActIdEvent on the main thread, hands its actId to afterGetValue, then unregisters
 * itself so later events are ignored.
 */
package com.quaveren.quaveren.model;

import com.quaveren.quaveren.api.Events;

import de.greenrobot.event.EventBus;

/** H5页面获取动态调用的方法的回调接口
 */
public abstract class JSCallback {
	public void onEventMainThread(Events.ActIdEvent event) {
		afterGetValue(event.actId);
		EventBus.getDefault().unregister(this);
	}
	
	/** 获取到值之后调用的方法
	 * @param value
	 */
	public abstract void afterGetValue(String value);
}
