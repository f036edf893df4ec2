/*
 * Binds each customer-service phone entry to its row, putting the zone and the phone number into
 * their two text views.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;

import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.MyCardListModel;

import java.util.List;

class CustomerServicePhoneAdapter extends CommonAdapter<MyCardListModel.PhoneInfos> {

	final CustomerServicePhoneListActivity activity;

	CustomerServicePhoneAdapter(CustomerServicePhoneListActivity activity, Context context, int resource, List<MyCardListModel.PhoneInfos> data) {
		super(context, resource, data);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder holder, MyCardListModel.PhoneInfos item) {

		holder.setText(R.id.tv_phone_zone, item.getZone());
		holder.setText(R.id.tv_phone_number, item.getPhone());

	}

}
