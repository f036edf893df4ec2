/*
 * After a comment is posted, shows a success toast and posts a ShareEvent with the feed id and 1.
 * It then returns the created comment to the caller as the "result" extra with RESULT_OK and
 * finishes.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.model.CommentListModel;
import com.quaveren.quaveren.model.PublishCommentModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;

import de.greenrobot.event.EventBus;

class FeedPostCommentCallback extends ApiCallback {
	final FeedPostCommentActivity activity;
	FeedPostCommentCallback(FeedPostCommentActivity act) {
		activity = act;
	}

	@Override
	public void onDownload(IModel result) {
		// success
		ToastUtil.show(R.string.publishcomment_success);
		
		PublishCommentModel resultModel = (PublishCommentModel)result;
		CommentListModel.CommentItemInfo data = resultModel.getDataResult();
		
		EventBus.getDefault().post(new Events.ShareEvent(activity.feedId, 1));
		Intent it = new Intent();
		// For this putExtra overload to compile, the comment item must be Serializable or
		// Parcelable.
		it.putExtra("result", data);

		activity.setResult(Activity.RESULT_OK, it);
		activity.finish();
	}

}
