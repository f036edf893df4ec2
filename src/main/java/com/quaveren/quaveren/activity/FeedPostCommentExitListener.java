/*
 * Dialog button handler that closes the comment screen by finishing the activity, whichever button
 * was pressed.
 */
package com.quaveren.quaveren.activity;

import android.content.DialogInterface;

class FeedPostCommentExitListener implements DialogInterface.OnClickListener {
	final FeedPostCommentActivity activity;
	FeedPostCommentExitListener(FeedPostCommentActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
