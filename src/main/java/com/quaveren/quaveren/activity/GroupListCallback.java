/*
 * Handles the group-list request for GroupChoosenAcivity. The fetched groups are shown only when
 * no cached copy exists, and every reply is stored under a fixed cache key. On failure, an error
 * shows only if the current list is empty.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.GroupListAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.cache.ResponsePrefs;
import com.quaveren.quaveren.model.GroupListModel;
import com.quaveren.lib.server.model.IModel;

class GroupListCallback extends ApiCallback {

	final GroupChoosenAcivity activity;

	GroupListCallback(GroupChoosenAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		activity.statusView.hide();
		GroupListModel feedListModel = (GroupListModel) model;
		// The cache is checked before the save. If a cached reply already exists, the fresh data
		// is saved but not shown.
		if (!ResponsePrefs.hasResponse("response_grouponchooselist"))
			activity.showGroups(feedListModel.getDataResult().getItems());
		ResponsePrefs.saveResponseAsync("response_grouponchooselist",
				feedListModel.getData());
	}

	@Override
	public void onError(int code, String error) {
		GroupListAdapter adapter = activity.currentAdapter();
		if (adapter != null) {
			// If rows are already on screen, the status view is hidden so the existing list stays
			// usable. A null adapter leaves the status view as it was.
			if (adapter.getCount() <= 0) {
				activity.statusView.showError(activity.getString(R.string.request_error),
						R.drawable.ic_launcher);
			}else{
				activity.statusView.hide();
			}
		}
	}

}
