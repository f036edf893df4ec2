/*
 * On a successful feedback submission, shows a fixed toast text and finishes the feedback screen.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;

class FeedbackCallback extends ApiCallback {
	final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		ToastUtil.show("感谢您的热心反馈");
		activity.finish();
	}
}
