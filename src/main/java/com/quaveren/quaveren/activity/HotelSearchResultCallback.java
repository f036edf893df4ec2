/*
 * Appends one page of hotel search results and sets initialLoad, which HotelSearchScrollListener
 * requires before asking for another page. It also chooses which tip is visible.
 */
package com.quaveren.quaveren.activity;

import android.text.TextUtils;
import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.HotelSearchListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class HotelSearchResultCallback extends ApiCallback {
	final HotelSearchActivity activity;

	HotelSearchResultCallback(HotelSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		HotelSearchListModel feedListModel = (HotelSearchListModel) model;
		BaseArrayModel info = feedListModel.getDataResult();
		ArrayList list = info.getItems();
		// Fewer than 20 items marks the last page: a page of 20 keeps paging on, while a page of 7
		// stops it.
		if (list.size() < 20)
			activity.initialLoad = false;
		else
			activity.initialLoad = true;
		activity.adapter.appendItems(list);
		activity.adapter.notifyDataSetChanged();

		// The no-data tip appears only when the list is empty and the search box holds text. In
		// every other case both tips are hidden.
		if (activity.adapter.getCount() <= 0
				&& !TextUtils.isEmpty(activity.searchInput.getText()
						.toString()))
			activity.noDataTip.setVisibility(View.VISIBLE);
		else {
			activity.beforeSearchTip.setVisibility(View.GONE);
			activity.noDataTip.setVisibility(View.GONE);
		}

		if (activity.adapter.getCount() > 0) {
			activity.beforeSearchTip.setVisibility(View.GONE);
		}
	}

}
