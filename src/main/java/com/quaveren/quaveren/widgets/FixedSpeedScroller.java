/*
 * Scroller whose scrolls always last its own duration field, 600 ms by default, whatever duration
 * the caller asks for. setViewPagerDuration puts a new instance with the given duration into a
 * ViewPager's private mScroller field by reflection; the instance it is called on is not changed.
 */
package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 修复ViewPager的切换速度过快问题 使用的时候用这个方法:
 * 
 * setViewPagerDuration(mViewPager, duration);
 * 
 * duration可以是任意值（单位：毫秒）设得越大，速度就越慢
 * 
 * 
 */
public class FixedSpeedScroller extends Scroller {

	private int duration = 600;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Ignore received duration, use fixed one instead
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
	
	public void setViewPagerDuration(ViewPager mViewPager, int duration) {
		try {
			Field mScroller;
			// If the field is missing or cannot be set, the exceptions are swallowed and the pager
			// keeps its own scroller.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller mFixScroller = new FixedSpeedScroller(
					mViewPager.getContext());
			mFixScroller.setDuration(duration);
			mScroller.set(mViewPager, mFixScroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}

	}

	/**
	 * Affects only scrolls started afterwards.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
}
