/*
 * Handles each notification page reply for NotificationActivity: it hides progress and the pull
 * header, replaces or extends the notices by the activity's loaded flag, shows the list and
 * toTopView or the no-result view, and allows pull-up only after a full page.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.NotificationModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class NotificationCallback extends ApiCallback {
	
	final NotificationActivity activity;

	NotificationCallback(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		activity.hideProgress();
		activity.pullLayout.finishHeader(0);
		ArrayList notices = ((BaseArrayModel) ((NotificationModel) model).getDataResult()).getItems();
		// loaded is set true by pull-down and false by pull-up, so only a refresh clears old
		// notices before adding.
		if (activity.loaded) {
			activity.adapter.clearNotifications();
		}
		activity.adapter.addNotifications(notices);
		activity.adapter.notifyDataSetChanged();
		
		// 更新显示
		if (activity.adapter.getCount() > 0) {
			activity.pullLayout.setVisibility(View.VISIBLE);
			activity.toTopView.setVisibility(View.VISIBLE);
			activity.noResultView.setVisibility(View.GONE);
		} else {
			activity.pullLayout.setVisibility(View.GONE);
			activity.toTopView.setVisibility(View.GONE);
			activity.noResultView.setVisibility(View.VISIBLE);
		}
		
		// Any page not exactly 20 long ends paging: 20 notices keep pull-up on, while 12 notices
		// or a null list turn it off.
		if (notices == null || notices.size() != 20) {
			activity.pullLayout.setPullUpable(false);
		} else {
			activity.pullLayout.setPullUpable(true);
		}
	}
	
	
	@Override
	public void onError(int resultCode, String errorMsg) {
		super.onError(resultCode, errorMsg);
		// Both the progress view and the header are closed on error, so the screen does not stay
		// in a loading state after a failed request.
		activity.hideProgress();
		activity.pullLayout.finishHeader(0);
	}
	
	
	
}
