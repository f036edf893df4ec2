/*
 * After the server confirms a blacklist removal, drops the row at the captured position from the
 * activity's adapter; errors fall to the inherited ApiCallback handling.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.lib.server.model.IModel;

class BlackListRemoveCallback  extends ApiCallback {
	final BlackListActivity activity;
	final int position;
	
	BlackListRemoveCallback(BlackListActivity activity, int position){
		this.activity = activity;
		this.position = position;
	}
	@Override
	public void onDownload(IModel model) {
		activity.adapter.removeItem(position);
	}
}
