package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.UserSearchModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

/**
 * Appends one page of found users. An empty page leaves isLoading as it is, so paging stops
 * there until the next search; a page with users lets the scroll listener ask for the next one.
 */
class UserSearchResponseListener extends ApiCallback {

	final UserSearchActivity activity;

	UserSearchResponseListener(UserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		ArrayList users = ((BaseArrayModel) ((UserSearchModel) model).getDataResult()).getItems();
		if (users != null && !users.isEmpty()) {
			activity.userAdapter.addAccounts(users);
			activity.isLoading = false;
		}
		activity.updateEmptyState();
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		super.onError(errorCode, errorMessage);
		activity.isLoading = false;
		activity.updateEmptyState();
	}
}
