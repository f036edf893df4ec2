/*
 * Merges an elite-recommend page into the activity's adapter after finishing the pull header with
 * 0. The adapter is cleared first when autoLoad is set. A null model or a null data result only
 * stops the header. Errors stop the header with -1.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.EliteRecommendlistModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class EliteRecommendDownloadCallback extends ApiCallback {

	final EliteRecommendActivity activity;

	EliteRecommendDownloadCallback(EliteRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel resultModel) {
		activity.pullLayout.finishHeader(0);

		// Both null checks run before the cast to BaseArrayModel and the getItems call, which
		// would otherwise throw on a missing result.
		if (resultModel != null && ((EliteRecommendlistModel) resultModel).getDataResult() != null) {
			EliteRecommendlistModel eliteRecommendlistModel = (EliteRecommendlistModel) resultModel;
			ArrayList recommendItems = ((BaseArrayModel) eliteRecommendlistModel.getDataResult()).getItems();
			// autoLoad is true for the first load and a pull-down refresh, which replace the rows.
			// A pull-up appends.
			if (activity.autoLoad) {
				activity.adapter.clearItems();
			}
			activity.adapter.addItems(recommendItems);
		}
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		super.onError(errorCode, errorMessage);
		activity.pullLayout.finishHeader(-1);
	}
}
