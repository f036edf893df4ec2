/*
 * Receives the home alert list and stores it on the helper. When the list is not empty, it drops
 * entries with empty URLs before asking the helper to load their images.
 */
package com.quaveren.quaveren.api;

import com.quaveren.quaveren.model.HomeAlertModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

class HomeAlertCallback extends ApiCallback {

	final HomeAlertHelper helper;
	
	HomeAlertCallback(HomeAlertHelper hah) {
		helper = hah;
	}
	
	@Override
	public void onDownload(IModel model) {
		HomeAlertModel alertModel = (HomeAlertModel) model;
		BaseArrayModel arrayModel = alertModel.getDataResult();
		 helper.alerts = arrayModel.getItems();
		
		if (helper.alerts == null || helper.alerts.isEmpty()) {
			return;
		}
			
		helper.removeEmptyUrls(helper.alerts);
		helper.loadImages(helper.alerts);
	}

	/**
	 * Returns false for any error code and message.
	 */
	@Override
	public boolean isShowErrorToast(int errCode, String errMsg) {
		return false;
	}
	
}
