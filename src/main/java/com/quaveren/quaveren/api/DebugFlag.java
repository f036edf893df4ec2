/*
 * Global debug switch: any non-zero debugLevel makes isDebug() true, which also turns Analytics
 * off.
 */
package com.quaveren.quaveren.api;

public class DebugFlag {

	/**
	 * 非0 debug, 0 release
	 */
	public static int debugLevel = 0;
	
	/**
	 * 是否是debug级别
	 * @return
	 */
	public static boolean isDebug(){
		return debugLevel !=0;
	}
	
	
}
