/*
 * Appends one page of flight search results to the activity's list. It also sets canLoadMore,
 * which FlightSearchScrollListener checks before asking for the next page.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FlightSearchListModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class FlightSearchResultCallback extends ApiCallback {
	final FlightSearchActivity activity;

	FlightSearchResultCallback(FlightSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		activity.beforeSearchTip.setVisibility(View.GONE);
		FlightSearchListModel feedListModel = (FlightSearchListModel) model;
		FlightSearchListModel.FlightSearchInfo info = feedListModel.getDataResult();
		ArrayList<FlightSearchListModel.FlightItem> list = info.getList();
		// A page of fewer than 20 items is treated as the last one: 13 items sets canLoadMore
		// false, while exactly 20 keeps it true.
		if (list.size() < 20)
			activity.canLoadMore = false;
		else
			activity.canLoadMore = true;
		activity.resultAdapter.addFlights(list);
		activity.resultAdapter.notifyDataSetChanged();
		activity.historyTip.setVisibility(View.GONE);
		// From here on, the list shows noDataTip whenever the adapter is empty.
		activity.resultList.setEmptyView(activity.noDataTip);
	}

}
