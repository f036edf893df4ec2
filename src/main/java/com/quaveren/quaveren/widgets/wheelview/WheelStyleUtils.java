package com.quaveren.quaveren.widgets.wheelview;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Look of a WheelView (WheelStyle) and the default one. Each call returns a fresh style, so a
 * change made for one wheel does not reach another.
 */
public class WheelStyleUtils {

	public static class WheelStyle {
		/** Whether scrolling past the last item comes back to the first. */
		public boolean cyclic = false;
		/** Whether the items fade towards the top and bottom edges. */
		public boolean showShadow = true;
		/** Whether two lines frame the picked item. */
		public boolean showDivider = true;
		/** Rows shown at once; odd, so that one row is in the middle. */
		public int visibleItems = 5;
		/** Text size in pixels. */
		public float textSize;
		public int textColor = 0xFF999999;
		public int selectedTextColor = 0xFF333333;
		public int dividerColor = 0xFFDDDDDD;
		/** Row height as a multiple of the text size. */
		public float lineSpacing = 2.2f;
	}

	public static WheelStyle defaultStyle() {
		WheelStyle style = new WheelStyle();
		style.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
				Resources.getSystem().getDisplayMetrics());
		return style;
	}

	/** Same as defaultStyle. */
	public static WheelStyle createDefaultStyle() {
		return defaultStyle();
	}
}
