/*
 * Caps the comment text at 200 characters after each edit, showing a limit toast and moving the
 * cursor to the end.
 */
package com.quaveren.quaveren.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

class FeedPostCommentTextWatcher implements TextWatcher {

	final FeedPostCommentActivity activity;
	FeedPostCommentTextWatcher(FeedPostCommentActivity act) {
		activity = act;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable e) {
		if(e == null) return;
		int limit = 200;
		if(e.length() > limit) {
			ToastUtil.show(activity.getString(R.string.comment_length_limit_tip, limit));
			// setText runs this watcher again, but the 200-character text then passes the length
			// check, so it does not loop.
			activity.contentEdit.setText(e.subSequence(0, limit));
			activity.contentEdit.setSelection(limit);
		}
	}

}
