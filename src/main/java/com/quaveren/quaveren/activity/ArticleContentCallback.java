/*
 * Handles the reply to the share-link request for the article screen: it stores the returned
 * string as the activity's share URL, then opens the share dialog, or shows a request-error toast
 * when that string is null or empty.
 */
package com.quaveren.quaveren.activity;

import android.text.TextUtils;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;

class ArticleContentCallback extends ApiCallback {

    final ArticleDetailActivity activity;

    ArticleContentCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel model) {
        activity.shareUrl = ((BaseModel) model).getData();
        if (TextUtils.isEmpty(activity.shareUrl)) {
            ToastUtil.show(R.string.request_error);
        } else {
            activity.showShareDialog();
        }
    }
}
