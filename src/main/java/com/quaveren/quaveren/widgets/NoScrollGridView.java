/*
 * A GridView that measures itself at the full height of all its rows, so it can sit inside a
 * ScrollView without scrolling on its own.
 */
package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不带滚动条的gridview,便于和scrollview混用， 注意：不要让该控件支持大量item的显示，
 * 因为gridview的很多优点（如回收机制等）都被越过了，所以在控件中item的数量不宜过大
 * */
public class NoScrollGridView extends GridView {

	public NoScrollGridView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoScrollGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(final Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// MeasureSpec keeps the size in the low 30 bits, so MAX_VALUE >> 2 is the largest size
		// that fits. With AT_MOST, GridView then reports the height of all its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST));
	}
}
