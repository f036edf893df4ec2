/*
 * TextView for feed messages. setFeedText parses raw content into styled text. Every external
 * setText lets auto-link find web URLs, then swaps each http/https URLSpan for a BrowserLinkSpan
 * and reapplies the custom movement method. A flag keeps the inner setText made by that rewrite
 * from starting the rewrite again. getLines estimates the line count from text width.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaveren.quaveren.article.ArticleSpans;
import com.quaveren.quaveren.article.CustomLinkMovementMethod;
import com.quaveren.quaveren.article.FeedContentParser;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.lib.server.http.AppLogger;

import java.util.LinkedList;

public class FeedMsgTextView extends TextView{

	private boolean multiLine = false;//是否是多行
	/**
	 * True only between linkifyUrls calling setText and that nested call returning; it is what
	 * stops the recursion.
	 */
	private boolean settingText = false;//是否正在设置text

	public FeedMsgTextView(Context context) {
		super(context);
		init();
	}

	public FeedMsgTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FeedMsgTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		setEllipsize(TextUtils.TruncateAt.END);
		setAutoLinkMask(Linkify.WEB_URLS);
		setMovementMethod(CustomLinkMovementMethod.getInstance());
		setLineSpacing(0,1.2F);
	}
	
	@Override
	public void setText(CharSequence charSequence, BufferType type) {
		super.setText(charSequence, type);
		// The nested call from linkifyUrls takes this branch and clears the flag; any other call
		// runs the URL rewrite.
		if(settingText){
			settingText = false;
		}else{
			linkifyUrls();
			// Reapplied after each external set so links in the new text remain clickable.
			setMovementMethod(CustomLinkMovementMethod.getInstance());
		}
	}

	/**
	 * 将SpannableString里的所有URLSpan提取并生成相应的BrowserLinkSpan
	 */
	private void linkifyUrls() {
		CharSequence charSequence = getText();
		// Plain non-spannable text carries no URLSpans, so nothing is rewritten.
		if (charSequence != null && charSequence instanceof Spannable) {
			int length = charSequence.length();
			Spannable spannable = (Spannable) charSequence;
			URLSpan[] urlSpans = spannable.getSpans(0, length, URLSpan.class);
			if (urlSpans.length == 0) {
				return;
			}
			SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(
					charSequence);
			LinkedList<String> myURLSpans = new LinkedList<String>();
			for (URLSpan urlSpan : urlSpans) {
				String urlSpanURL = urlSpan.getURL();
				if (urlSpanURL.indexOf("http://") == 0
						|| urlSpanURL.indexOf("https://") == 0) {
					myURLSpans.add(urlSpanURL);
				}
			}
			for (URLSpan urlSpan : urlSpans) {
				String urlSpanURL = urlSpan.getURL();
				if (urlSpanURL.indexOf("http://") == 0
						|| urlSpanURL.indexOf("https://") == 0) {
					// Start and end come from the original spannable; they stay valid because the
					// builder is a copy of the same text.
					spannableBuilder
							.setSpan(
									new ArticleSpans.BrowserLinkSpan(getContext(),
											urlSpanURL), spannable
											.getSpanStart(urlSpan), spannable
											.getSpanEnd(urlSpan),
									Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
			// Set only for the nested setText, which clears it.
			settingText = true;
			this.setText(spannableBuilder);
		}
	}

	public void setFeedText(String text){
		// Null or empty input, or a parse result with no characters, leaves the current text
		// unchanged.
		if(!TextUtils.isEmpty(text)){
			FeedContentParser parser = new FeedContentParser(getContext());
			long startTime = System.currentTimeMillis();
			SpannableStringBuilder  builder = parser.parse(text);
			long spendTime = System.currentTimeMillis() - startTime;
			AppLogger.debug("spend time = " + spendTime);
			if(builder != null && builder.length()>0){
				setText(builder);
			}
		}
	}

	/**
	 * 判断是否大于7行
	 * @return 行数
     */
	public int getLines(){
		Paint paint = getPaint();
		paint.setTextSize(getTextSize());
		// Estimates lines as total single-line text width divided by screen width minus padding,
		// rounded up. Example: width 2500 over 1000 gives 2.5, which becomes 3. multiLine is set
		// when the ratio exceeds 7.
		int textWidth = (int) paint.measureText(getText(), 0, getText().toString().length());
		int viewWidth = DisplayUtils.getDisplayMetrics2().widthPixels - getPaddingLeft() - getPaddingRight();
		AppLogger.debug("添加 textwidth = " + textWidth + ",viewwidth = " + viewWidth);
		multiLine = (textWidth * 1.0f / viewWidth) > 7.0f;
		int item = (int) Math.ceil((float)textWidth * 1.0f / (float)viewWidth);
		return item;
	}
}
