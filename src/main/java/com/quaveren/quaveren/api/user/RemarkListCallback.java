/*
 * Saves the remark-list response from AccountManager.requestRemarkList into AccountPrefs as a JSON
 * string.
 */
package com.quaveren.quaveren.api.user;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.lib.server.model.IModel;

class RemarkListCallback extends ApiCallback {
	final AccountManager manager;
	
	RemarkListCallback(AccountManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onDownload(IModel model) {
		// The cast holds because the request is built with a BaseModel; a null result falls to the
		// empty-object branch.
		String dataResult = ((BaseModel) model).getDataResult();
		// Only a JSON object is stored; anything else becomes an empty object
		if (dataResult != null && dataResult.startsWith("{")) {
			AccountPrefs.setRemarkListJson(dataResult);
		} else {
			AccountPrefs.setRemarkListJson("{}");
		}
	}
	
}
