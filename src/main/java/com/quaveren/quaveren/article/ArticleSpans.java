/*
 * Builds styled SpannableStrings for article text: accent, bold, italic and small gray runs,
 * flight and hotel entries with an icon, tags, a red dot image, and links to a user page, topic,
 * browser or toast. Most builders return an empty SpannableString for null or empty input and
 * otherwise apply spans over the whole text. The styling builders first pass text through
 * buildHtmlText, while link, tag, flight and hotel builders use the raw string. Link spans extend
 * HighlightClickableSpan, whose draw state sets their color and which CustomLinkMovementMethod
 * highlights while pressed.
 */
package com.quaveren.quaveren.article;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.activity.TopicDetailActivity;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

/**
 * 文字处理
 * 
 */
public class ArticleSpans {

	/**
	 * Runs Html.fromHtml on each newline-separated line separately and rejoins the results with
	 * "\n", so line breaks survive the HTML step, which would otherwise treat them as whitespace.
	 * For "a\n\nb" the pieces are "a", "", "b" and the result keeps both breaks. String.split
	 * drops trailing empty pieces, so "a\n\n" yields only "a" and loses its trailing breaks.
	 */
	private static SpannableStringBuilder buildHtmlText(String text) {
		SpannableStringBuilder builder;
		if (TextUtils.isEmpty(text)) {
			builder = new SpannableStringBuilder("");
		} else {
			builder = new SpannableStringBuilder();
			String[] parts = text.split("\\n");
			for (int i = 0; i < parts.length; i++) {
				String part = parts[i];
				if (!TextUtils.isEmpty(part)) {
					builder.append(Html.fromHtml(part));
				}
				if (i < parts.length - 1) {
					builder.append("\n");
				}
			}
		}
		return builder;
	}

	/**
	 * 强调文字 accent, bold
	 */
	public static SpannableString boldAccentText(String text) {
		SpannableString string;
		if (TextUtils.isEmpty(text)) {
			string = new SpannableString("");
		} else {
			// Colors and bolds the whole converted text; span ranges use the converted length, not
			// the raw HTML length.
			string = new SpannableString(buildHtmlText(text));
			int color = KeyboardUtil.getColor(R.color.E);
			string.setSpan(new ForegroundColorSpan(color), 0, string.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			string.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return string;
	}

	/**
	 * accent
	 */
	public static SpannableString accentText(String text) {
		SpannableString string;
		if (TextUtils.isEmpty(text)) {
			string = new SpannableString("");
		} else {
			string = new SpannableString(buildHtmlText(text));
			int color = KeyboardUtil.getColor(R.color.E);
			string.setSpan(new ForegroundColorSpan(color), 0, string.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return string;
	}

	/**
	 * 小字灰色文字 0.8x, gray
	 */
	public static SpannableString smallGrayText(String text) {
		SpannableString string;
		if (TextUtils.isEmpty(text)) {
			string = new SpannableString("");
		} else {
			string = new SpannableString(buildHtmlText(text));
			int color = KeyboardUtil.getColor(R.color.G);
			string.setSpan(new ForegroundColorSpan(color), 0, string.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Shrinks to 0.8 of the surrounding size, so 20px text renders at 16px.
			string.setSpan(new RelativeSizeSpan(0.8f), 0, string.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return string;
	}

	/**
	 * accent, bold italic
	 */
	public static SpannableString italicAccentText(String text) {
		SpannableString string;
		if (TextUtils.isEmpty(text)) {
			string = new SpannableString("");
		} else {
			string = new SpannableString(buildHtmlText(text));
			int color = KeyboardUtil.getColor(R.color.E);
			string.setSpan(new ForegroundColorSpan(color), 0, string.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			string.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0,
					string.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return string;
	}

	/**
	 * 航班信息
	 */
	public static SpannableString flightText(String text, String message) {
		SpannableString string;
		if (TextUtils.isEmpty(text)) {
			string = new SpannableString("");
		} else {
			// Prepends an 8-character placeholder that the icon span draws over, and the color and
			// link spans start after it. For text "AB12" the string has 12 chars: the icon covers
			// 0..8, and color and toast link cover 8..12.
			text = "[flight]" + text;
			string = new SpannableString(text);
			int color = KeyboardUtil.getColor(R.color.C);
			float size = KeyboardUtil.getDimension(R.dimen.textsize_l);
			string.setSpan(new ForegroundColorSpan(color),
					"[flight]".length(), text.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

			Drawable drawable = KeyboardUtil
					.getDrawable(R.drawable.icon_airplane);
			Paint paint = new Paint();
			paint.setTextSize(size);
			// Sizes the square icon to the width of "ss" measured with a fresh Paint at the
			// textsize_l dimension, so the icon follows that size rather than the TextView's own
			// text size.
			int iconSize = (int) paint.measureText("ss");
			drawable.setBounds(0, 0, iconSize, iconSize);
			string.setSpan(new FlightLinkSpan(message),
					"[flight]".length(), string.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The icon span covers only the placeholder, which carries no link span, so tapping
			// the icon itself triggers no toast.
			string.setSpan(new CenteredImageSpan(drawable), 0,
					"[flight]".length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return string;
	}

	/**
	 * 酒店信息
	 */
	public static SpannableString hotelText(String text, String message) {
		SpannableString string;
		if (TextUtils.isEmpty(text)) {
			string = new SpannableString("");
		} else {
			// Unlike flightText, the prefix has a trailing space, while offsets use
			// "[hotel]".length(), which is 7. The icon therefore replaces only the bracketed part,
			// and the space at index 7 is the first colored, clickable character.
			text = "[hotel] " + text;
			string = new SpannableString(text);
			int color = KeyboardUtil.getColor(R.color.C);
			float size = KeyboardUtil.getDimension(R.dimen.textsize_l);
			string.setSpan(new ForegroundColorSpan(color), "[hotel]".length(),
					text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

			Drawable drawable = KeyboardUtil.getDrawable(R.drawable.icon_hotel);
			Paint paint = new Paint();
			paint.setTextSize(size);
			int iconSize = (int) paint.measureText("ss");
			drawable.setBounds(0, 0, iconSize, iconSize);
			string.setSpan(new HotelLinkSpan(message), "[hotel]".length(),
					string.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			string.setSpan(new CenteredImageSpan(drawable), 0,
					"[hotel]".length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return string;
	}

	/**
	 * 链接到 个人
	 */
	public static SpannableString userLinkText(Context context, String text,
			String userId) {
		SpannableString string;
		if (TextUtils.isEmpty(text)) {
			string = new SpannableString("");
		} else {
			string = new SpannableString(text);
			int color = KeyboardUtil.getColor(R.color.C);
			string.setSpan(new ForegroundColorSpan(color), 0, text.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			string.setSpan(new UserLinkSpan(context, userId), 0, text.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return string;
	}

	/**
	 * 链接到 Toast
	 */
	public static SpannableString toastLinkText(String text, String message) {
		SpannableString string;
		if (TextUtils.isEmpty(text)) {
			string = new SpannableString("");
		} else {
			string = new SpannableString(text);
			int color = KeyboardUtil.getColor(R.color.C);
			string.setSpan(new ForegroundColorSpan(color), 0, text.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			string.setSpan(new ToastLinkSpan(message), 0, text.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return string;
	}

	/**
	 * 链接到 主题贴
	 */
	public static SpannableString topicLinkText(Context context, String text,
			String topicId) {
		SpannableString string;
		if (TextUtils.isEmpty(text)) {
			string = new SpannableString("");
		} else {
			string = new SpannableString(text);
			int color = KeyboardUtil.getColor(R.color.C);
			string.setSpan(new ForegroundColorSpan(color), 0, text.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			string.setSpan(new TopicLinkSpan(context, topicId), 0,
					text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return string;
	}

	/**
	 * 链接到 浏览器
	 */
	public static SpannableString browserLinkText(Context context, String text,
			String url) {
		SpannableString string;
		if (TextUtils.isEmpty(text)) {
			string = new SpannableString("");
		} else {
			string = new SpannableString(text);
			// Adds only the link span, so the color comes from HighlightClickableSpan's draw state
			// rather than from color C as in the other link builders.
			string.setSpan(new BrowserLinkSpan(context, url), 0, text.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return string;
	}

	public static SpannableString redDotSpan() {
		// The word "dot" only carries the image span; the red dot drawable is drawn in its place,
		// so no letters appear.
		SpannableString string = new SpannableString("dot");
		string.setSpan(
				new ImageSpan(QuaverenApplication.getAppContext(),
						R.drawable.dot_red), 0, string.length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return string;
	}

	/**
	 * tag
	 */
	public static SpannableString tagText(String text) {
		SpannableString string;
		if (TextUtils.isEmpty(text)) {
			string = new SpannableString("");
		} else {
			string = new SpannableString(text);
			// Applies an absolute pixel size from the truncated textsize_m dimension, unlike the
			// relative sizing in smallGrayText.
			int color = KeyboardUtil.getColor(R.color.textcolor_ck_tag);
			float size = KeyboardUtil.getDimension(R.dimen.textsize_m);
			string.setSpan(new ForegroundColorSpan(color), 0, text.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			string.setSpan(new AbsoluteSizeSpan((int) size), 0, text.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return string;
	}

	/**
	 * ImageSpan that sizes its line space from the drawable's bounds; the bounds must be set
	 * before layout, as flightText and hotelText do.
	 */
	public static class CenteredImageSpan extends ImageSpan {
		public CenteredImageSpan(Drawable drawable) {
			super(drawable);
		}

		/**
		 * Returns the drawable's right bound as the width. When metrics are requested, it sets
		 * ascent and top to -(h/2 + f/4), and descent and bottom to h/2 - f/4, where h is the
		 * drawable height and f is the font height from top to bottom. With h=40 and f=48 this
		 * gives -32 and 8: a 40px box raised by a quarter of the font height.
		 */
		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end,
				Paint.FontMetricsInt fm) {
			Drawable d = getDrawable();
			Rect rect = d.getBounds();
			if (fm != null) {
				Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
				int fontHeight = fmPaint.bottom - fmPaint.top;
				int drHeight = rect.bottom - rect.top;
				fm.ascent = -drHeight / 2 - fontHeight / 4 - 0;
				fm.top = fm.ascent;
				fm.bottom = drHeight / 2 - fontHeight / 4 + 0;
				fm.descent = fm.bottom;
			}
			return rect.right;
		}

		/**
		 * Draws the drawable from the line's top edge and ignores the baseline y and bottom, so
		 * its vertical place depends on the metrics set in getSize; save and restore undo the
		 * translate for later drawing.
		 */
		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end,
				float x, int top, int y, int bottom, Paint paint) {
			Drawable b = getDrawable();
			canvas.save();
			int transY = top;
			canvas.translate(x, transY);
			b.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * On tap, calls BrowserActivity.open with the stored URL and an empty string, using the
	 * Context captured when the text was built.
	 */
	public static class BrowserLinkSpan extends HighlightClickableSpan {

		private Context context;
		private String url;

		public BrowserLinkSpan(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			BrowserActivity.open(context, url, "");
		}

	}

	/**
	 * On tap, starts TopicDetailActivity for the stored topic id.
	 */
	public static class TopicLinkSpan extends HighlightClickableSpan {

		private Context context;
		private String topicId;

		public TopicLinkSpan(Context context, String topicId) {
			this.context = context;
			this.topicId = topicId;
		}

		@Override
		public void onClick(View widget) {
			TopicDetailActivity.startById(context, topicId);
		}

	}

	/**
	 * On tap, shows the stored message as a toast without navigating anywhere.
	 */
	public static class ToastLinkSpan extends HighlightClickableSpan {

		private String message;

		public ToastLinkSpan(String message) {
			this.message = message;
		}

		@Override
		public void onClick(View widget) {
			ToastUtil.show(message);
		}

	}

	/**
	 * On tap, opens OtherUserPageAcivity for the stored user id.
	 */
	public static class UserLinkSpan extends HighlightClickableSpan {

		private String userId;
		private Context context;

		public UserLinkSpan(Context context, String userId) {
			this.userId = userId;
			this.context = context;
		}

		@Override
		public void onClick(View widget) {
			OtherUserPageAcivity.start(context, userId);
		}

	}

	/**
	 * Like FlightLinkSpan and ToastLinkSpan, shows its message as a toast; only the class type
	 * differs.
	 */
	public static class HotelLinkSpan extends HighlightClickableSpan {

		private String message;

		public HotelLinkSpan(String message) {
			this.message = message;
		}

		@Override
		public void onClick(View widget) {
			ToastUtil.show(message);
		}
	}

	public static class FlightLinkSpan extends HighlightClickableSpan {

		private String message;

		public FlightLinkSpan(String message) {
			this.message = message;
		}

		@Override
		public void onClick(View widget) {
			ToastUtil.show(message);
		}
	}
}
