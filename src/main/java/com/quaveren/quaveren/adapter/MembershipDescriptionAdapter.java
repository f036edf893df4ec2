package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DisplayUtils;

import java.util.List;

/**
 * The lines of one benefit description inside a YourProfitAdapter row, one text per line.
 */
class MembershipDescriptionAdapter extends com.common.adapter.CommonAdapter<String> {

	final YourProfitAdapter adapter;

	MembershipDescriptionAdapter(YourProfitAdapter adapter, Context context, int layoutId, List<String> datas) {
		super(context, layoutId, datas);
		this.adapter = adapter;
	}

	@Override
	protected void convert(com.common.adapter.ViewHolder holder, String item) {
		View root = holder.getConvertView();
		// The last line has no bottom padding; the others are 20dp apart.
		if (holder.getPosition() == getCount() - 1) {
			root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), 0);
		} else {
			root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), DisplayUtils.dpToPx(20));
		}

		holder.setText(R.id.tv_membership_description_content, item);
	}
}
