/*
 * Converts dp to pixels using the display density, cached in one static DisplayMetrics.
 * initDisplayMetrics fills the cache from the application context on the first call only.
 * getDisplayMetrics2 fills it lazily from QuaverenApplication if nothing has filled it yet.
 */
package com.quaveren.quaveren.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.quaveren.quaveren.QuaverenApplication;

/**
 * <p>
 * <code>DisplayUtils</code> 界面显示工具类
 * </p>
 * Project Name:quaveren.
 *
 */
public class DisplayUtils {
	private static DisplayMetrics displayMetrics;

	public static void initDisplayMetrics(Context context) {
		if (displayMetrics == null) {
			displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
		}
	}


	public static DisplayMetrics getDisplayMetrics2() {
		if (displayMetrics == null) {
			initDisplayMetrics(QuaverenApplication.getAppContext());
		}
		return displayMetrics;
	}


	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	public static int dpToPx(int dpValue) {
		final float scale = getDisplayMetrics2().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5, which becomes 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dp2px(int dpValue) {
		return dpToPx(dpValue);
	}
}
