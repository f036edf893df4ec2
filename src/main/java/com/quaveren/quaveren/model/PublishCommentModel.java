package com.quaveren.quaveren.model;

import android.text.TextUtils;

import java.util.HashMap;

public class PublishCommentModel extends BaseRequestModel<CommentListModel.CommentItemInfo> {

	@Override
	protected CommentListModel.CommentItemInfo getSubModel() {
		return new CommentListModel.CommentItemInfo();
	}

	public static class PublishCommentRequest {

		public String wid;
		public String commentid;
		public String commented_id; // 被回复id
		public String uniqueid; // feedid
		public String content;
		public String poi;

		public HashMap<String, String> toParams() {
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("wid", wid);
			params.put("uniqueid", uniqueid);
			params.put("content", content);
			params.put("poi", poi);
			if (!TextUtils.isEmpty(commentid)) {
				params.put("commentid", commentid);
			}
			if (!TextUtils.isEmpty(commented_id)) {
				params.put("commented_id", commented_id);
			}

			return params;

		}
	}

}
