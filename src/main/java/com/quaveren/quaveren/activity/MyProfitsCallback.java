/*
 * Replaces the contents of MyProfitsActivity's profit adapter with the grouped profit map from
 * each successful reply and refreshes the list; errors get ApiCallback's default handling.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.MyProfitsListModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class MyProfitsCallback extends ApiCallback {
	
	final MyProfitsActivity activity;

	MyProfitsCallback(MyProfitsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDownload(IModel model) {
		LinkedHashMap<String, ArrayList<MyProfitsListModel.MyProfitItem>> data = ((MyProfitsListModel) model).getProfit();
		// Clearing first makes each reply replace the list instead of appending; the map is a
		// LinkedHashMap, so its keys come in insertion order.
		activity.profitsAdapter.clear();
	    activity.profitsAdapter.addProfits(data);
	    activity.profitsAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onError(int resultCode, String errorMsg) {
		super.onError(resultCode, errorMsg);
	}
	
	
	
}
