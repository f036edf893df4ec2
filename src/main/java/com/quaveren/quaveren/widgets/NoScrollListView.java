/*
 * A ListView that measures itself at its full content height, raises that to its minimum height if
 * needed, and swallows move events. This way it can be placed inside a ScrollView and stays still
 * while the outer view scrolls.
 */
package com.quaveren.quaveren.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import java.lang.reflect.Field;

/**
 * 不带滚动条的listview,便于和scrollview混用，而listview原来的onMeasure方法是获取不到实际高度的。
 * 
 * */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // The huge AT_MOST height makes ListView measure every row and report their total height.
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
		int measuredHeight = getMeasuredHeight();
		int minHeight = 0;
		// getMinimumHeight is used above API 16; older versions fall back to the reflective read
		// below.
		if (android.os.Build.VERSION.SDK_INT > 16) {
			minHeight = getMinimumHeight();
		} else {
			minHeight = getMinHeight();
		}
		if (minHeight > 0 && measuredHeight < minHeight) {
			setMeasuredDimension(getMeasuredWidth(), minHeight);
		}
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true for MOVE without dispatching means the list never scrolls or drags
		// itself. Down and up still reach it, so taps work.
		if(ev.getAction() == MotionEvent.ACTION_MOVE)
			return true;
		else
			return super.dispatchTouchEvent(ev);
	}

	/**
	 * 反射获取listview的最小高度
	 * */
	private int getMinHeight() {
		// If the reflective access throws, -1 is returned, and onMeasure's minHeight > 0 check
		// then ignores it.
		int minHeight = -1;
		try {
			Field field = this.getClass().getDeclaredField("mMinHeight");
			field.setAccessible(true);
			field.set(this, -1);
			minHeight = field.getInt(this);
		} catch (Throwable e) {
		}
		return minHeight;
	}
}
