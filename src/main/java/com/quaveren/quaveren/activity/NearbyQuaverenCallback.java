/*
 * Handles each nearby-user page reply for NearbyQuaverenActivity. It ends the pull-down header,
 * replaces or extends the adapter's items by the activity's loading flag, toggles between the list
 * and the no-result view, and enables pull-up once 20 or more items are held.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.NearbyCKModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class NearbyQuaverenCallback extends ApiCallback {

	final NearbyQuaverenActivity activity;
	
	NearbyQuaverenCallback(NearbyQuaverenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		activity.pullLayout.finishHeader(0);
		ArrayList changkers = ((BaseArrayModel) ((NearbyCKModel) model).getDataResult()).getItems();
		
		// loading is true after a pull-down and false after a pull-up, so only a refresh clears
		// old items first.
		if (activity.loading) {
			activity.adapter.clear();
		}
		
		activity.adapter.addItems(changkers);
		
		// 更新显示
		if (activity.adapter.getCount() > 0) {
			activity.pullLayout.setVisibility(View.VISIBLE);
			activity.noResultView.setVisibility(View.GONE);
		} else {
			activity.pullLayout.setVisibility(View.GONE);
			activity.noResultView.setVisibility(View.VISIBLE);
		}
		
		// Pull-up is only turned on here: with 20 items it becomes true, with 19 it keeps its
		// earlier setting.
		if (activity.adapter.getCount() >= 20) {
			activity.pullLayout.setPullUpable(true);
		}
	}
	
	@Override
	public void onError(int resultCode, String errorMsg) {
		super.onError(resultCode, errorMsg);
		activity.pullLayout.finishHeader(-1);
	}
	
	
	
}
