/*
 * Binds a list of description strings to rows, putting each string into the description text view
 * and setting the row's bottom padding by its place in the list.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DisplayUtils;

import java.util.List;

class MembershipIntroTextAdapter extends com.common.adapter.CommonAdapter<String> {
	
	final MembershipIntroDetailActivity activity;

	/**
	 * The raw List goes straight to CommonAdapter; its elements must be Strings, or convert fails
	 * with a ClassCastException.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	MembershipIntroTextAdapter(MembershipIntroDetailActivity activity, Context context, int layoutId, List datas) {
		super(context, layoutId, datas);
		this.activity = activity;
	}

	@Override
	protected void convert(com.common.adapter.ViewHolder holder, String item) {
		// For three strings, positions 0 and 1 get 20dp and position 2 gets 0; left, top and right
		// padding are kept, and both branches set the bottom.
		View root = holder.getConvertView();
		// The row where holder.getPosition() equals getCount() - 1 gets zero bottom padding. Every
		// other row gets 20dp.
		if (holder.getPosition() == getCount() - 1) {
			root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), 0);
		} else {
			root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), DisplayUtils.dpToPx(20));
		}
		
		holder.setText(R.id.tv_membership_description_content, item);
	}
	

}
