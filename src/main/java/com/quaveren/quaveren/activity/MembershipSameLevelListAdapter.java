/*
 * Binds same-level icon entries to list rows: each row shows the entry's name and loads its large
 * logo by URL into the icon view. The raw list given to the constructor must hold
 * MembershipDetailModel.SameLevelIcon objects.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.MembershipDetailModel;

import java.util.List;

class MembershipSameLevelListAdapter extends com.common.adapter.CommonAdapter<MembershipDetailModel.SameLevelIcon> {

	final MembershipIntroDetailActivity activity;
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	MembershipSameLevelListAdapter(MembershipIntroDetailActivity activity, Context context, int layoutId, List list) {
		super(context, layoutId, list);
		this.activity = activity;
	}

	@Override
	protected void convert(com.common.adapter.ViewHolder holder, MembershipDetailModel.SameLevelIcon item) {
		holder.setText(R.id.tv_membership_samelevel_name, item.getName());
		holder.setImageUrl(R.id.iv_membership_samelevel_icon, item.getLargeLogo());
		 
	}
	
}
