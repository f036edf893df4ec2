/*
 * Forwards lifecycle, page and event calls to TCAgent, and does nothing at all while DebugFlag
 * reports a debug build, so debug sessions are never reported.
 */
package com.quaveren.quaveren.api;

import android.app.Activity;
import android.content.Context;

import com.quaveren.quaveren.util.DeviceInfo;
import com.tendcloud.tenddata.TCAgent;

public class Analytics {
	
	public static void init(Context context){
		if(!isDisabled()){
			// Inside this branch isDisabled() is false, so the next two lines always turn
			// uncaught-exception reporting on and SDK logging off.
			TCAgent.init(context, "YOUR_TALKINGDATA_APP_ID",DeviceInfo.getApiChannel() );
			TCAgent.setReportUncaughtExceptions(!isDisabled());
			TCAgent.LOG_ON=isDisabled();
		}
	}
	
	/**
	 * Analytics is off exactly when DebugFlag.debugLevel is non-zero.
	 */
	private static boolean isDisabled(){
		return DebugFlag.isDebug();
	}
	
	public static void onResume(Activity activity){
		if(!isDisabled()){
			TCAgent.onResume(activity);
		}
	}
	
	public static void onPause(Activity activity){
		if(!isDisabled()){
			TCAgent.onPause(activity);
		}
	}
	
	public static void onPageStart(Context context,String name){
		if(!isDisabled()){
			TCAgent.onPageStart(context, name);
		}
	}
	
	public static void onPageEnd(Context context,String name){
		if(!isDisabled()){
			TCAgent.onPageEnd(context, name);
		}
	}
	
	
	public static void onEvent(Context context,String type){
		if(!isDisabled()){
			TCAgent.onEvent(context, type);
		}
	}

	/** Same as onEvent. */
	public static void trackEvent(Context context, String type) { onEvent(context, type); }
	
	public static void onAppLaunch(Context context){
	}
	
}
