/*
 * Replaces the current-season profit list with each successful response. It finishes the pull
 * header with 0 first, so the header stops even when the data result is null. A null result leaves
 * the list and views untouched; otherwise the first item is expanded, and either the list or the
 * no-result view is shown by the adapter count. Errors finish the header with -1.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.SeasonProfitModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class CurrentSeasonProfitDownloadCallback extends ApiCallback {
	
	final CurrentSeasonProfitActivity activity;
	
	CurrentSeasonProfitDownloadCallback(CurrentSeasonProfitActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onDownload(IModel model) {
		activity.pullLayout.finishHeader(0);
		SeasonProfitModel seasonProfitModel = (SeasonProfitModel) model;

		if (seasonProfitModel.getDataResult() != null) {
			ArrayList<SeasonProfitModel.SeasonProfit> seasonProfitList = ((BaseArrayModel) seasonProfitModel.getDataResult()).getItems();
			if (seasonProfitList.size() > 0) {
				// 展开第一项
				seasonProfitList.get(0).isShowContent = true;
			}
			activity.adapter.replaceAll(seasonProfitList);
			// Computed after the replacement, so an empty response shows the no-result view even
			// if earlier rows existed.
			boolean hasResult = activity.adapter.getCount() > 0;
			activity.noResultView.setVisibility(hasResult ? View.GONE : View.VISIBLE);
			activity.pullLayout.setVisibility(hasResult ? View.VISIBLE : View.GONE);
		}

	}

	@Override
	public void onError(int resultCode, String errorMsg) {
		super.onError(resultCode, errorMsg);
		activity.pullLayout.finishHeader(-1);
	}
}
