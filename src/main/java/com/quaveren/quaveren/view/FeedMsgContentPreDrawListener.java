/*
 * Just before the text is drawn, trims a feed content TextView to seven laid-out lines and adds an
 * ellipsis line.
 */
package com.quaveren.quaveren.view;

import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.ViewTreeObserver;

class FeedMsgContentPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final FeedNodeMsgContent content;

    FeedMsgContentPreDrawListener(FeedNodeMsgContent content)
    {
        this.content = content;
    }

	/**
	 * 计算feed文本展示区域，让超过7行的文本截取前7行并加上“...”字样
	 */
	@Override
	public boolean onPreDraw() {
		
		// Unregisters first so the setText calls below, which cause a new layout and pre-draw, do
		// not run this trim again.
		content.contentText.getViewTreeObserver().removeOnPreDrawListener(this);
		Layout contentTextLayout = content.contentText.getLayout();
		if (contentTextLayout.getLineCount() <= 7) {
			return true;
		} else {
			// getLineEnd(6) is the end of the seventh line, so a 10-line text keeps its first 7
			// lines plus the ellipsis.
			CharSequence subSequence = contentTextLayout.getText().subSequence(
			        0,
					contentTextLayout.getLineEnd(6));
			if (subSequence.toString().endsWith("\n")) {
				// 本来前面就有一个\n再加上...
				if (subSequence instanceof SpannableString) {
			        // Copying into a SpannableStringBuilder keeps the spans, while plain string
			        // concatenation keeps only the characters.
			        SpannableStringBuilder spannable = new SpannableStringBuilder();
					content.contentText.setText(spannable.append(subSequence)
			                .append("..."));
				} else {
					content.contentText.setText(subSequence + "...");
				}
			} else {
				if (subSequence instanceof SpannableString) {
			        SpannableStringBuilder spannable = new SpannableStringBuilder();
					content.contentText.setText(spannable.append(subSequence)
			                .append("\n..."));
				} else {
					content.contentText.setText(subSequence + "\n...");
				}
			}
			// Cancels this draw because the text just changed; the view draws again after
			// relayout.
			return false;
		}
	}
}
