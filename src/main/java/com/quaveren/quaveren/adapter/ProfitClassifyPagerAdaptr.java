/*
 * Pager adapter that creates a new ProfitListFragment for every position; the page count is the
 * value of field a.
 */
package com.quaveren.quaveren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.quaveren.quaveren.fragment.ProfitListFragment;

public class ProfitClassifyPagerAdaptr extends FragmentPagerAdapter {

	private int a;

	protected ProfitClassifyPagerAdaptr() {
		super(null);
	}

	@Override
	public Fragment getItem(int position) {
		return new ProfitListFragment();
	}

	@Override
	public int getCount() {
		return a;
	}

}
